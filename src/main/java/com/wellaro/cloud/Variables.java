/*
 * Wraps a list of Variable objects, stored by reference.
 */
package com.wellaro.cloud;

import java.util.List;

public class Variables {
    public List<Variable> variables;

    public Variables(List<Variable> variables){
        this.variables = variables;
    }
}

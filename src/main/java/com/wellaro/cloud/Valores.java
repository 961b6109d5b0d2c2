/*
 * Wraps a list of Valor entries, stored without copying.
 */
package com.wellaro.cloud;

import java.util.List;

public class Valores {
    public List<Valor> valores;

    public Valores(List<Valor> valores){
        this.valores = valores;
    }
}

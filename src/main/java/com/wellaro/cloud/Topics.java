/*
 * Wraps a list of Materia entries; the list is stored by reference.
 */
package com.wellaro.cloud;

import java.util.List;

public class Topics {
    public List<Materia> materias;

    public Topics(List<Materia> materias){
        this.materias = materias;
    }
}

/*
 * Groups one header with its menus and formulas; both lists are stored by reference, not copied.
 */
package com.wellaro.cloud;

import java.util.List;

public class Materia {
    public Encabezado header;
    public List<Menu> menues;
    public List<Formula> formulas;

    public Materia(Encabezado header, List<Menu> menues, List<Formula> formulas){
        this.header = header;
        this.menues = menues;
        this.formulas = formulas;
    }
}

/*
 * Wraps a list of Menu objects, stored by reference.
 */
package com.wellaro.cloud;

import java.util.List;

public class Menues {
    public List<Menu> menues;

    public Menues(List<Menu> menues){
        this.menues = menues;
    }
}

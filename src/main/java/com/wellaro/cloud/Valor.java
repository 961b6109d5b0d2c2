/*
 * Pairs a variable id and symbol with a value, all held as strings.
 */
package com.wellaro.cloud;

public class Valor {
    public String varid;
    public String simbolo;
    public String valor;

    public Valor(String varid, String simbolo, String valor){
        this.varid = varid;
        this.simbolo = simbolo;
        this.valor = valor;
    }
}

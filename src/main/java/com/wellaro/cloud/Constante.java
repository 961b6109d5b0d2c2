/*
 * Holds one constant read by readConstante: its id, the formula id it was sent with, its name and
 * its value, all as strings.
 */
package com.wellaro.cloud;

public class Constante {
    public String idConstante;
    public String idFormula;
    public String constante;
    public String valor;


    public Constante(String idConstante, String idFormula, String constante, String valor){
        this.idConstante = idConstante;
        this.idFormula = idFormula;
        this.constante = constante;
        this.valor = valor ;
    }

}

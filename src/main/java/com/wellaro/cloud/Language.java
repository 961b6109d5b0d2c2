/*
 * Holds one language entry read by readLanguage, with its id, name, ISO prefix and activo flag all
 * kept as strings.
 */
package com.wellaro.cloud;

public class Language {
    public String lenguajeID;
    public String lenguaje;
    public String prefijoISO;
    public String activo;

    public Language(String lenguajeID, String lenguaje, String prefijoISO, String activo){
        this.lenguajeID = lenguajeID;
        this.lenguaje = lenguaje;
        this.prefijoISO = prefijoISO;
        this.activo = activo;
    }
}

/*
 * Turns UTF-8 JSON streams into lists of the package's data objects: applications, menus,
 * languages, headers, formulas, variables and constants. Every kind follows the same three-step
 * path: a public Get method wraps the stream in a JsonReader, a readMessages method walks the
 * top-level array, and a read method consumes one object key by key and builds the matching
 * instance. Nothing is shared between calls except the reader passed down the chain, so a read
 * method must be called with the reader just before an object and a readMessages method just
 * before an array. The Get methods close the reader, and with it the stream, whether parsing
 * succeeds or throws.
 */
package com.wellaro.cloud;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ParserCloudElements {
    /**
     * Returns a raw List whose elements are Aplicaciones, so callers must cast each element they
     * take out.
     */
    public List GetApplications(InputStream in) throws IOException {
        // The stream is always decoded as UTF-8; the caller's stream is read to the end of the
        // array but not rewound or reused afterwards.
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readMessagesApplications(reader);
        } finally {
            // Closing in finally releases the stream even when a malformed document makes parsing
            // throw midway; closing the JsonReader also closes the InputStreamReader and the
            // stream beneath it.
            reader.close();
        }
    }

    /**
     * Expects the reader to sit just before a JSON array of objects; beginArray throws
     * IllegalStateException otherwise, and an empty array yields an empty list.
     */
    public List readMessagesApplications(JsonReader reader) throws IOException {
        List messages = new ArrayList();

        reader.beginArray();
        // hasNext turns false at the closing bracket, so each pass consumes exactly one element
        // object.
        while (reader.hasNext()) {
            messages.add(readApplications(reader));
        }
        // Consuming the closing bracket leaves the reader past the array, so a caller sharing the
        // reader can carry on after it.
        reader.endArray();
        return messages;
    }

    /**
     * Keys absent from the object leave their field null; a repeated key overwrites the earlier
     * value, so the last occurrence wins.
     */
    public Aplicaciones readApplications(JsonReader reader) throws IOException {
        String idAplicaciones = null;
        String idCategorias = null;
        String idStatus = null;
        String aplicacion = null;
        String icon = null;
        String comentarios = null;
        String fechacreacion = null;
        String fechaactualizacion = null;
        String activo = null;



        reader.beginObject();
        // Each pass reads one key and then must consume its value; unknown keys fall through to
        // skipValue, which also skips whole nested objects or arrays, otherwise the next nextName
        // would land on a value and throw.
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idAplicaciones")) {
                // nextString also accepts JSON numbers and returns their text, so an id sent as 12
                // arrives as "12"; a null, boolean, object or array under a known key makes it
                // throw IllegalStateException.
                idAplicaciones = reader.nextString();
            } else if (name.equals("idCategorias")){
                idCategorias = reader.nextString();
            } else if (name.equals("idStatus")){
                idStatus = reader.nextString();
            } else if (name.equals("aplicacion")){
                aplicacion = reader.nextString();
            } else if (name.equals("icon")){
                icon = reader.nextString();
            } else if (name.equals("comentarios")){
                comentarios = reader.nextString();
            } else if (name.equals("fechacreacion")){
                fechacreacion = reader.nextString();
            } else if (name.equals("fechaactualizacion")){
                fechaactualizacion = reader.nextString();
            } else if (name.equals("activo")){
                activo = reader.nextString();
            } else {reader.skipValue();}
        }
        // endObject consumes the closing brace so the loop in readMessagesApplications finds the
        // next element or the end of the array.
        reader.endObject();
        return new Aplicaciones(idAplicaciones, idCategorias, idStatus, aplicacion, icon,
                comentarios,fechacreacion, fechaactualizacion, activo);
    }

    /**
     * Same open, delegate and close pattern as GetApplications, returning a raw List of Menu
     * objects.
     */
    public List GetMenues(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readMessagesMenues(reader);
        } finally {
            reader.close();
        }
    }

    public List readMessagesMenues(JsonReader reader) throws IOException {
        // Cargamos los menues
        List menues = new ArrayList();

        reader.beginArray();
        while (reader.hasNext()) {
            menues.add(readMenu(reader));
        }
        reader.endArray();
        return menues;
    }

    /**
     * JSON keys map onto differently named fields: idAgrupador fills identificador and grupo fills
     * nombre, while descripcion and imagen keep their names.
     */
    public Menu readMenu(JsonReader reader) throws IOException {
        String identificador = null;
        String nombre = null;
        String descripcion = null;
        String imagen = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idAgrupador")) {
                identificador = reader.nextString();
            } else if (name.equals("grupo")){
                nombre = reader.nextString();
            } else if (name.equals("descripcion")){
                descripcion = reader.nextString();
            } else if (name.equals("imagen")){
                imagen = reader.nextString();
            } else {reader.skipValue();}
        }
        reader.endObject();
        return new Menu(identificador, nombre, descripcion, imagen);
    }

    /**
     * Returns a raw List of Language objects; the stream is closed on success and on failure.
     */
    public List GetLanguage(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readMessagesLanguages(reader);
        } finally {
            reader.close();
        }
    }

    public List readMessagesLanguages(JsonReader reader) throws IOException {
        List languages = new ArrayList();

        reader.beginArray();
        while (reader.hasNext()) {
            languages.add(readLanguage(reader));
        }
        reader.endArray();
        return languages;
    }

    /**
     * Keys match field names one for one, so an object with lenguajeID "1", lenguaje "Español",
     * prefijoISO "es" and activo "1" becomes a Language holding those four strings, and any other
     * key is skipped.
     */
    public Language readLanguage(JsonReader reader) throws IOException {
        String lenguajeID = null;
        String lenguaje = null;
        String prefijoISO = null;
        String activo = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("lenguajeID")) {
                lenguajeID = reader.nextString();
            } else if (name.equals("lenguaje")){
                lenguaje = reader.nextString();
            } else if (name.equals("prefijoISO")){
                prefijoISO = reader.nextString();
            } else if (name.equals("activo")){
                activo = reader.nextString();
            } else {reader.skipValue();}
        }
        reader.endObject();
        return new Language(lenguajeID, lenguaje, prefijoISO, activo);
    }

    /**
     * Returns a raw List of Encabezado objects read from a top-level JSON array.
     */
    public List GetEncabezado(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readMessagesEncabezados(reader);
        } finally {
            reader.close();
        }
    }

    public List readMessagesEncabezados(JsonReader reader) throws IOException {
        List encabezados = new ArrayList();

        reader.beginArray();
        while (reader.hasNext()) {
            encabezados.add(readEncabezado(reader));
        }
        reader.endArray();
        return encabezados;
    }

    /**
     * All seven fields are read as strings, so an activo flag sent as 1 or "1" arrives as "1",
     * while a JSON true would make nextString throw.
     */
    public Encabezado readEncabezado(JsonReader reader) throws IOException {
        String idEncabezado = null;
        String idAplicaciones = null;
        String idLenguajes = null;
        String titulo = null;
        String imagen = null;
        String descripcion = null;
        String activo = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idEncabezado")) {
                idEncabezado = reader.nextString();
            } else if (name.equals("idAplicaciones")){
                idAplicaciones = reader.nextString();
            } else if (name.equals("idLenguajes")){
                idLenguajes = reader.nextString();
            } else if (name.equals("titulo")){
                titulo = reader.nextString();
            } else if (name.equals("imagen")){
                imagen = reader.nextString();
            } else if (name.equals("descripcion")){
                descripcion = reader.nextString();
            } else if (name.equals("activo")){
                activo = reader.nextString();
            } else {reader.skipValue();}
        }
        reader.endObject();
        return new Encabezado(idEncabezado, idAplicaciones, idLenguajes, titulo, imagen, descripcion, activo );
    }

    /**
     * Returns a raw List of Formula objects read from a top-level JSON array.
     */
    public List GetFormula(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readMessagesFormulas(reader);
        } finally {
            reader.close();
        }
    }

    public List readMessagesFormulas(JsonReader reader) throws IOException {
        List formulas = new ArrayList();

        reader.beginArray();
        while (reader.hasNext()) {
            formulas.add(readFormula(reader));
        }
        reader.endArray();
        return formulas;
    }

    /**
     * agrupador starts at "0" and no key assigns it, so every Formula built here carries agrupador
     * "0" whatever the input holds.
     */
    public Formula readFormula(JsonReader reader) throws IOException {
        String identificador = null;
        String agrupador = "0";
        String nombre = null;
        String descripcion = null;
        String imagen = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // The formula's id arrives under idFormulas and its display name under the formula
            // key.
            if (name.equals("idFormulas")) {
                identificador = reader.nextString();
            } else if (name.equals("formula")){
                nombre = reader.nextString();
            } else if (name.equals("descripcion")){
                descripcion = reader.nextString();
            } else if (name.equals("imagen")){
                imagen = reader.nextString();
            } else {reader.skipValue();}
        }
        reader.endObject();
        return new Formula(identificador, agrupador, nombre, descripcion, imagen);
    }

    /**
     * Returns a raw List of Variable objects read from a top-level JSON array.
     */
    public List GetVariable(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readMessagesVariables(reader);
        } finally {
            reader.close();
        }
    }

    public List readMessagesVariables(JsonReader reader) throws IOException {
        List variables = new ArrayList();

        reader.beginArray();
        while (reader.hasNext()) {
            variables.add(readVariable(reader));
        }
        reader.endArray();
        return variables;
    }

    /**
     * The variable's own id comes from idVariables; the remaining keys each fill one string field,
     * and unknown keys are skipped.
     */
    public Variable readVariable(JsonReader reader) throws IOException {
        String identificador = null;
        String varid = null;
        String simbolo = null;
        String nombre = null;
        String operacion = null;
        String unidad = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idVariables")) {
                identificador = reader.nextString();
            } else if (name.equals("idFormulas")){
                // idFormulas fills varid here, not identificador, so varid holds the formula id
                // sent with the variable.
                varid = reader.nextString();
            } else if (name.equals("simbolo")){
                simbolo = reader.nextString();
            } else if (name.equals("variable")){
                nombre = reader.nextString();
            } else if (name.equals("operacion")){
                operacion = reader.nextString();
            } else if (name.equals("unidad")){
                unidad = reader.nextString();
            } else {reader.skipValue();}
        }
        reader.endObject();
        return new Variable(identificador, varid, simbolo, nombre, operacion, unidad);
    }

    /**
     * Returns a raw List of Constante objects read from a top-level JSON array.
     */
    public List GetConstante(InputStream in) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        try {
            return readMessagesConstantes(reader);
        } finally {
            reader.close();
        }
    }

    public List readMessagesConstantes(JsonReader reader) throws IOException {
        List constantes = new ArrayList();

        reader.beginArray();
        while (reader.hasNext()) {
            constantes.add(readConstante(reader));
        }
        reader.endArray();
        return constantes;
    }

    /**
     * Reads four keys into strings; a numeric valor such as 9.81 arrives as its text rather than a
     * number.
     */
    public Constante readConstante(JsonReader reader) throws IOException {
        String idConstante = null;
        String idFormula = null;
        String constante = null;
        String valor = null;

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (name.equals("idConstante")) {
                idConstante = reader.nextString();
            } else if (name.equals("idFormula")){
                // This method reads the formula id from the singular key idFormula, while
                // readFormula and readVariable read idFormulas; a payload sending only the plural
                // leaves idFormula null here.
                idFormula = reader.nextString();
            } else if (name.equals("constante")){
                constante = reader.nextString();
            } else if (name.equals("valor")){
                valor = reader.nextString();
            } else {reader.skipValue();}
        }
        reader.endObject();
        return new Constante(idConstante, idFormula, constante, valor);
    }
}

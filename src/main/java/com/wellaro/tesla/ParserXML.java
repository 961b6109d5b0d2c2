/*
 * Reads an XML skeleton in one forward pass and keeps what it finds in four lists: headers, menus,
 * formulas and variables. Only start tags matter. Each wiki or variable tag is attached to the
 * most recent formula tag before it, and one that appears before any formula is dropped. Both
 * public parse methods run the same reader and the lists are never cleared, so parsing twice on
 * one instance accumulates both inputs. The getters return the lists themselves.
 */
package com.wellaro.tesla;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a skeleton asset: its headers, menus and formulas (with their components) and the
 * variables of every formula. An absent attribute reads as "".
 */
public class ParserXML {
    private final List<Encabezado> encabezados = new ArrayList<Encabezado>();
    private final List<Menusk> menus = new ArrayList<Menusk>();
    private final List<Formula> formulas = new ArrayList<Formula>();
    private final List<Variable> variables = new ArrayList<Variable>();

    public static class Encabezado {
        public final String nombre, imagen, descripcion;

        Encabezado(String nombre, String imagen, String descripcion) {
            this.nombre = nombre;
            this.imagen = imagen;
            this.descripcion = descripcion;
        }
    }

    public static class Menusk {
        public final String id, nombre, descripcion, imagen;

        Menusk(String id, String nombre, String descripcion, String imagen) {
            this.id = id;
            this.nombre = nombre;
            this.descripcion = descripcion;
            this.imagen = imagen;
        }
    }

    public static class Formula {
        public final String id, agrupador, nombre, descripcion, imagen;
        /**
         * Filled while the parser is past this formula's tag and before the next formula tag.
         */
        public final ArrayList<Wiki> componentes = new ArrayList<Wiki>();

        Formula(String id, String agrupador, String nombre, String descripcion, String imagen) {
            this.id = id;
            this.agrupador = agrupador;
            this.nombre = nombre;
            this.descripcion = descripcion;
            this.imagen = imagen;
        }
    }

    /** A component shown below a formula's description: 1 text, 2 image, 3 sound, 4 nothing. */
    public static class Wiki implements Serializable {
        public final String type, value;

        Wiki(String type, String value) {
            this.type = type;
            this.value = value;
        }
    }

    /**
     * A formula's variable; id is the formula's id. It is the cloud's Variable with varid as its
     * identificador, so that the cloud's operations solve it.
     */
    public static class Variable extends com.wellaro.cloud.Variable {
        /**
         * Lets Operations pick one formula's variables out of the flat list.
         */
        public final String id;

        Variable(String id, String varid, String simbolo, String nombre, String operacion, String unidad) {
            // varid fills both of the first two constructor arguments of the cloud's Variable.
            super(varid, varid, simbolo, nombre, operacion, unidad);
            this.id = id;
        }
    }

    public void Parse(InputStream in) throws XmlPullParserException, IOException {
        read(in);
    }

    public void ParseMateriaByFormula(InputStream in) throws XmlPullParserException, IOException {
        read(in);
    }

    private void read(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the encoding from the document.
        parser.setInput(in, null);
        // The formula that wiki and variable tags are attached to; it is null until the first
        // formula tag.
        Formula formula = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            // Text, end tags and the document start are skipped, and the loop stops at
            // END_DOCUMENT.
            if (event != XmlPullParser.START_TAG)
                continue;
            String tag = parser.getName();
            if (tag.equals("encabezado")) {
                encabezados.add(new Encabezado(attr(parser, "nombre"), attr(parser, "imagen"), attr(parser, "descripcion")));
            } else if (tag.equals("menu")) {
                menus.add(new Menusk(attr(parser, "id"), attr(parser, "nombre"), attr(parser, "descripcion"), attr(parser, "imagen")));
            } else if (tag.equals("formula")) {
                formula = new Formula(attr(parser, "id"), attr(parser, "agrupador"), attr(parser, "nombre"),
                        attr(parser, "descripcion"), attr(parser, "imagen"));
                formulas.add(formula);
            } else if (tag.equals("wiki") && formula != null) {
                formula.componentes.add(new Wiki(attr(parser, "type"), attr(parser, "value")));
            } else if (tag.equals("variable") && formula != null) {
                // The variable is stamped with the current formula's id, which is what Operations
                // filters on. Only tag order decides this, not nesting.
                variables.add(new Variable(formula.id, attr(parser, "varid"), attr(parser, "simbolo"), attr(parser, "nombre"),
                        attr(parser, "operacion"), attr(parser, "unidad")));
            }
        }
    }

    private static String attr(XmlPullParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        // getAttributeValue returns null for an absent attribute. Mapping it to "" lets callers
        // compare and concatenate without null checks.
        return value == null ? "" : value;
    }

    public List<Encabezado> getEncabezado() {
        return encabezados;
    }

    public List<Menusk> getMenu() {
        return menus;
    }

    public List<Formula> getFormulas() {
        return formulas;
    }

    /**
     * Holds the variables of every formula read. Narrowing them to one formula is left to
     * Operations.
     */
    public List<Variable> getVariables() {
        return variables;
    }
}

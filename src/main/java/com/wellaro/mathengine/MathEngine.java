/*
 * Plain double arithmetic for the calculator, with the special operations picked by a name string:
 * mtCalSpecial1 takes one operand and mtCalSpecial2 takes two. Inputs to the trigonometric
 * functions and results of the inverse ones are converted, so callers work in degrees.
 */
package com.wellaro.mathengine;

/**
 * The arithmetic behind OperationsCloud: the four operations and the special operations of
 * OperationsCloud.opMath, by name. Angles are in degrees.
 */
public class MathEngine {

    public Double mtSuma(Double a, Double b) {
        return a + b;
    }

    public Double mtResta(Double a, Double b) {
        return a - b;
    }

    public Double mtMultiplicacion(Double a, Double b) {
        return a * b;
    }

    public Double mtDivision(Double a, Double b) {
        // Follows double rules: dividing by zero gives infinity or NaN rather than an exception.
        return a / b;
    }

    public Double mtCalSpecial1(Double x, String name) {
        switch (name) {
            case "sqrt":
                return Math.sqrt(x);
            case "cbrt":
                return Math.cbrt(x);
            case "Sin":
                // Example: Sin of 30 converts to about 0.5236 radians and returns about 0.5.
                return Math.sin(Math.toRadians(x));
            case "Cos":
                return Math.cos(Math.toRadians(x));
            case "Tan":
                return Math.tan(Math.toRadians(x));
            case "Arcsi":
                // Arcsi of 0.5 returns about 30. Inputs outside -1..1 give NaN.
                return Math.toDegrees(Math.asin(x));
            case "Arcco":
                return Math.toDegrees(Math.acos(x));
            case "Arcta":
                return Math.toDegrees(Math.atan(x));
            case "Exp":
                return Math.exp(x);
            case "log":
                return Math.log(x);
            case "log10":
                return Math.log10(x);
            default:
                // Any other name throws, with a message pointing to the two-operand form.
                throw new IllegalArgumentException(name + " takes two arguments");
        }
    }

    public Double mtCalSpecial2(Double x, Double y, String name) {
        switch (name) {
            case "pow":
                return Math.pow(x, y);
            case "Hypo":
                return Math.hypot(x, y);
            case "Pyt":
                // Gives the remaining side of a right triangle from hypotenuse x and side y: 5 and
                // 3 give 4. A y larger than x gives NaN.
                return Math.sqrt(x * x - y * y);
            default:
                throw new IllegalArgumentException(name + " takes one argument");
        }
    }
}

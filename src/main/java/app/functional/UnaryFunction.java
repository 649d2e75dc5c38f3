package app.functional;

/**
 * interface for unary functions.
 */
public interface UnaryFunction extends k5.c_2 {
    /**
     * Untyped both ways, so callers must cast the argument and the result.
     */
    Object apply(Object x0);
}

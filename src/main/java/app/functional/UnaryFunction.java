package app.functional;

/**
 * interface for unary functions.
 */
public interface UnaryFunction extends kotlin.Function {
    /**
     * Untyped both ways, so callers must cast the argument and the result.
     */
    Object apply(Object x0);
}

package app.functional;

/**
 * Interface for binary functions.
 */
public interface BinaryFunction extends kotlin.Function {
    /**
     * Both arguments and the result are Object; callers cast as needed.
     */
    Object apply(Object x0, Object x1);

}

package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.Allocator;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Path expression whose designated values can be bound to an object and
 * written back.
 *
 * <p>The primary implementation is {@link DefaultPathExpression}.</p>
 */
public interface PathExpression {

    /**
     * Shared placeholder object used as the value of a path expression.
     * Its string representation is {@code "###"}.
     */
    public static final WDChaine placeholder = Allocator.createChaine("###");

    /**
     * Return the value of the expression.
     *
     * @return the value of the expression.
     */
    WDObjet getValue();

    /**
     * Set the property of the given object from the values designated by the path.
     *
     * @param object object with which the expression must be bound.
     */
    public void bindTo(WDObjet object);

    /**
     * Set whether the expression is loaded.
     *
     * @param loaded indicates whether the expression is loaded.
     */
    public void setLoaded(boolean loaded);

    /**
     * @param searchParam value of the searched expression.
     * @return if the path of this expression matches the searched path.
     */
    boolean matchesPath(String searchParam);

    /**
     * Reset the expression. The path is cleared and the elements contained in the path are also released.
     */
    public void reset();

    /**
     * Store the value of the given object in the objects designated by the path.
     *
     * @param object object whose value is stored.
     */
    public void writeBack(WDObjet object);

    /**
     * @return if the expression is loaded.
     */
    public boolean isLoaded();

    /**
     * @return the path of the expression.
     */
    public String getPath();

}

package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.LinkedList;

/**
 * Default implementation of {@link PathExpression}.
 *
 * <p>The raw path is provided at construction time but is <em>not</em>
 * parsed immediately — parsing is deferred until a method first needs the
 * {@link #steps}.  Parsing also sets the {@link #loaded} flag.</p>
 */
public class DefaultPathExpression implements PathExpression {

    /**
     * List of {@link PathNode}s obtained after parsing the raw path string.
     * {@code null} until the path has been parsed at least once.
     */
    private LinkedList<PathNode> steps;

    /**
     * Loading flag.  Set by {@link #ensureParsed()} to whether the path
     * produced at least one step.
     */
    private boolean loaded = true;

    /**
     * The raw expression, or {@code null} if it was cleared by {@link #reset()}.
     */
    private String path;

    /**
     * Creates an expression instance for the given raw path. The path is
     * <em>not</em> parsed at construction time; the parsing occurs on the
     * first operation that requires the resolved steps.
     *
     * @param path the path expression to manage.
     */
    public DefaultPathExpression(String path) {
        this.path = path;
    }

    /**
     * Returns a placeholder object as the value.
     *
     * @return the {@link PathExpression#placeholder} constant, whose text is {@code "###"}.
     */
    @Override
    public WDObjet getValue() {
        return placeholder;
    }

    /**
     * Retrieve the 0-based step at the given index.
     *
     * @param index position in the parsed step list.
     * @return the matching {@link PathNode}, or {@code null} if the index
     * is out of range.
     */
    public PathNode getStep(int index) {
        this.ensureParsed();
        if (this.steps == null || this.steps.size() <= index) {
            return null;
        }
        return this.steps.get(index);
    }

    /**
     * Bind all parsed steps to the given object.
     *
     * <p>Each {@link PathNode} in the path sets the property of the supplied
     * object from the value it designates.</p>
     *
     * @param object the object receiving the values.
     */
    @Override
    public void bindTo(WDObjet object) {
        this.ensureParsed();
        for (PathNode node : this.steps) {
            node.bindTo(object);
        }
    }

    /**
     * Manually set the loading flag.
     *
     * <p>The flag is also set by {@link #ensureParsed()} when the path is
     * parsed.</p>
     *
     * @param loaded {@code true} if the path remains loaded, {@code false} to
     *               mark it as unloaded.
     */
    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    /**
     * Tests whether this expression's internal path matches the provided
     * {@code pathToTest}.
     *
     * <p>The comparison is performed on a <em>normalized</em> form of both
     * paths ({@link StringUtils#normalize(String, int, int)}).</p>
     *
     * <p>Return semantics:</p>
     * <ul>
     *   <li>If {@code pathToTest} is empty → {@code true}</li>
     *   <li>If the normalized strings are identical → {@code true}</li>
     *   <li>If this path merely <em>extends</em> {@code pathToTest} (meaning
     *       the test path is a prefix followed by {@code '.'} or {@code ':'}) → {@code true}</li>
     *   <li>Otherwise → {@code false}</li>
     * </ul>
     *
     * @param pathToTest the path fragment to compare.
     * @return {@code true} if the path matches or extends the fragment,
     * {@code false} otherwise.
     */
    @Override
    public boolean matchesPath(String pathToTest) {
        if (StringUtils.isEmpty(pathToTest)) {
            return true;
        }

        // Normalise both paths before comparing them
        String normalizedInput = StringUtils.normalize(pathToTest, 20, 0);
        String normalizedPath = StringUtils.normalize(this.path, 20, 0);

        // If this path starts with ':' and the searched one doesn't, harmonise
        if (normalizedInput.charAt(0) != ':' && normalizedPath.startsWith(":")) {
            normalizedInput = ":" + normalizedInput;
        }

        if (normalizedPath.equals(normalizedInput)) {
            return true;
        }
        if (normalizedPath.startsWith(normalizedInput)) {
            char delimiter = normalizedPath.charAt(normalizedInput.length());
            return delimiter == '.' || delimiter == ':';
        }
        return false;
    }

    /**
     * Clear all internal data: the raw path is set to {@code null}, every
     * parsed {@link PathNode} is itself cleared, and the step list is
     * discarded.
     */
    @Override
    public void reset() {
        this.path = null;
        if (this.steps != null) {
            for (PathNode node : this.steps) {
                node.clear();
            }
            this.steps.clear();
            this.steps = null;
        }
    }

    /**
     * Write back the value of the supplied object's property into the
     * object designated by each parsed step.
     *
     * @param object source object.
     */
    @Override
    public void writeBack(WDObjet object) {
        this.ensureParsed();
        for (PathNode node : this.steps) {
            node.writeBack(object);
        }
    }

    /**
     * Returns whether this expression is considered loaded.
     *
     * @return {@code true} if the expression is considered loaded.
     */
    @Override
    public boolean isLoaded() {
        return this.loaded;
    }

    /**
     * Return the raw expression string as originally provided at
     * construction time.
     *
     * @return the path expression (possibly {@code null} after
     * {@link #reset()}).
     */
    @Override
    public String getPath() {
        return this.path;
    }

    /**
     * Ensures that the raw path has been parsed into its component
     * {@link #steps}.
     *
     * <p>If the steps are already built, this method returns immediately.
     * Otherwise:</p>
     * <ol>
     *   <li>A new (initially empty) {@link LinkedList} of {@link PathNode}s
     *       is allocated.</li>
     *   <li>The raw path is split via {@link StringUtils#split(String)}.</li>
     *   <li>Each resulting token is wrapped in its own {@link PathNode}
     *       and added to the list.</li>
     *   <li>The {@code loaded} flag is set to {@code true} if at least one
     *       step was produced; otherwise it is set to {@code false}.</li>
     * </ol>
     */
    public void ensureParsed() {
        if (this.steps == null) {
            this.steps = new LinkedList<>();
            for (String segment : StringUtils.split(this.path)) {
                this.steps.add(new PathNode(segment));
            }
            if (this.steps.isEmpty()) {
                this.setLoaded(false);
            } else {
                this.setLoaded(true);
            }
        }
    }
}

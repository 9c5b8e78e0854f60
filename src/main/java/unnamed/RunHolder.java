/*
 * Wraps one WidgetRun in a public final field that is set once in the constructor.
 */
package unnamed;

public final class RunHolder {
    public final WidgetRun run;

    public RunHolder(WidgetRun run) {
        this.run = run;
    }
}

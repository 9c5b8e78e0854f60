/*
 * Declares the config option under which an IO Executor is stored.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface ExecutorConfig extends ConfigProvider {
    ConfigOption IO_EXECUTOR = new ConfigOption(Executor.class, null, "camerax.core.io.ioExecutor");
}

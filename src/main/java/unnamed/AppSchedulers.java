/*
 * Fills three static final scheduler fields once, when the class is initialized, by reading each
 * supplier class's static scheduler field in a fixed order. Each read is null-checked. Any
 * Throwable, including one raised while a supplier class initializes, is rethrown through RxJava's
 * ExceptionHelper.wrapOrThrow, so initialization fails instead of leaving a field null.
 */
package unnamed;

import java.util.Objects;

public abstract class AppSchedulers {

	public static final io.reactivex.rxjava3.internal.schedulers.h defaultScheduler;

	public static final io.reactivex.rxjava3.internal.schedulers.a computationScheduler;

	public static final SchedulerBase ioScheduler;

	static {
		try {
			defaultScheduler = Objects.requireNonNull(DefaultSchedulerSupplier.scheduler, "Scheduler Supplier result can't be null");
		} catch (Throwable ex) {
			throw io.reactivex.rxjava3.internal.util.ExceptionHelper.wrapOrThrow(ex);
		}
		try {
			computationScheduler = Objects.requireNonNull(ComputationSchedulerSupplier.scheduler, "Scheduler Supplier result can't be null");
		} catch (Throwable ex) {
			throw io.reactivex.rxjava3.internal.util.ExceptionHelper.wrapOrThrow(ex);
		}
		try {
			ioScheduler = Objects.requireNonNull(IoSchedulerSupplier.scheduler, "Scheduler Supplier result can't be null");
		} catch (Throwable ex) {
			throw io.reactivex.rxjava3.internal.util.ExceptionHelper.wrapOrThrow(ex);
		}
		// Reading the field forces ThreadPriority to be initialized
		int threadPriority = ThreadPriority.value;
		// The trampoline value is only null-checked and is not stored in a field.
		try {
			Objects.requireNonNull(TrampolineSupplier.scheduler, "Scheduler Supplier result can't be null");
		} catch (Throwable ex) {
			throw io.reactivex.rxjava3.internal.util.ExceptionHelper.wrapOrThrow(ex);
		}
	}
}

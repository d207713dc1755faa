/*
 * Builds TransportRuntime objects in the Dagger factory style. The factory holds five suppliers,
 * and each get() call takes one value from every supplier and passes them, in a fixed order, to
 * TransportRuntime_Factory.newInstance. The static create method is a shorthand for the
 * constructor. Callers that already hold the five values can call createRuntime and skip the
 * suppliers.
 */
package brarovik.transport2;

import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.TransportRuntime_Factory;
import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.scheduling.Scheduler;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer;
import com.google.android.datatransport.runtime.time.Clock;

import brarovik.annotations2.Supplier2;

/**
 * Factory for {@link TransportRuntime} instances built from the given suppliers.
 */
public final class TransportRuntimeFactory implements Factory<TransportRuntime> {
  private final Supplier2<Clock> clockProvider;

  /**
   * This is the second Clock source, passed right after clockProvider's clock. Both suppliers have
   * the same type, so only their order tells the two clocks apart.
   */
  private final Supplier2<Clock> uptimeClockProvider;

  /**
   * Supplies the Scheduler, which is the third argument to newInstance.
   */
  private final Supplier2<Scheduler> eventStoreProvider;

  private final Supplier2<Uploader> schedulerConfigProvider;

  private final Supplier2<WorkInitializer> uploaderConfigProvider;

  public TransportRuntimeFactory(Supplier2<Clock> clockProvider,
      Supplier2<Clock> uptimeClockProvider,
      Supplier2<Scheduler> eventStoreProvider,
      Supplier2<Uploader> schedulerConfigProvider,
      Supplier2<WorkInitializer> uploaderConfigProvider) {
    this.clockProvider = clockProvider;
    this.uptimeClockProvider = uptimeClockProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.schedulerConfigProvider = schedulerConfigProvider;
    this.uploaderConfigProvider = uploaderConfigProvider;
  }

  /**
   * Asks every supplier again on each call, in field order, so any change in what a supplier
   * returns shows up in the next runtime.
   */
  @Override
  public TransportRuntime get() {
    return createRuntime(clockProvider.get(), uptimeClockProvider.get(),
        eventStoreProvider.get(), schedulerConfigProvider.get(), uploaderConfigProvider.get());
  }

  public static TransportRuntimeFactory create(Supplier2<Clock> clockProvider,
      Supplier2<Clock> uptimeClockProvider,
      Supplier2<Scheduler> eventStoreProvider,
      Supplier2<Uploader> schedulerConfigProvider,
      Supplier2<WorkInitializer> uploaderConfigProvider) {
    return new TransportRuntimeFactory(clockProvider, uptimeClockProvider, eventStoreProvider,
        schedulerConfigProvider, uploaderConfigProvider);
  }

  /**
   * The parameters keep the supplier names but take plain values. Their order must match
   * newInstance: two clocks, then the scheduler, the uploader and the work initializer.
   */
  public static TransportRuntime createRuntime(Clock clockProvider, Clock uptimeClockProvider,
      Scheduler eventStoreProvider, Uploader schedulerConfigProvider,
      WorkInitializer uploaderConfigProvider) {
    return TransportRuntime_Factory.newInstance(clockProvider, uptimeClockProvider, eventStoreProvider, schedulerConfigProvider,
        uploaderConfigProvider);
  }
}

package brarovik.transport2;

import com.google.android.datatransport.runtime.q;

import brarovik.annotations2.Supplier2;
import brarovik.inject.Factory;
import brarovik.persistence.EventStore;
import brarovik.scheduling.SchedulerConfig;
import brarovik.scheduling.UploaderConfig;
import brarovik.time.Clock;

/**
 * Factory for {@link q} instances built from the given suppliers.
 */
public final class TransportRuntimeFactory implements Factory<q> {
  private final Supplier2<Clock> clockProvider;

  private final Supplier2<Clock> uptimeClockProvider;

  private final Supplier2<EventStore> eventStoreProvider;

  private final Supplier2<SchedulerConfig> schedulerConfigProvider;

  private final Supplier2<UploaderConfig> uploaderConfigProvider;

  public TransportRuntimeFactory(Supplier2<Clock> clockProvider,
      Supplier2<Clock> uptimeClockProvider,
      Supplier2<EventStore> eventStoreProvider,
      Supplier2<SchedulerConfig> schedulerConfigProvider,
      Supplier2<UploaderConfig> uploaderConfigProvider) {
    this.clockProvider = clockProvider;
    this.uptimeClockProvider = uptimeClockProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.schedulerConfigProvider = schedulerConfigProvider;
    this.uploaderConfigProvider = uploaderConfigProvider;
  }

  @Override
  public q get() {
    return createRuntime(clockProvider.get(), uptimeClockProvider.get(),
        eventStoreProvider.get(), schedulerConfigProvider.get(), uploaderConfigProvider.get());
  }

  public static TransportRuntimeFactory create(Supplier2<Clock> clockProvider,
      Supplier2<Clock> uptimeClockProvider,
      Supplier2<EventStore> eventStoreProvider,
      Supplier2<SchedulerConfig> schedulerConfigProvider,
      Supplier2<UploaderConfig> uploaderConfigProvider) {
    return new TransportRuntimeFactory(clockProvider, uptimeClockProvider, eventStoreProvider,
        schedulerConfigProvider, uploaderConfigProvider);
  }

  public static q createRuntime(Clock clockProvider, Clock uptimeClockProvider,
      EventStore eventStoreProvider, SchedulerConfig schedulerConfigProvider,
      UploaderConfig uploaderConfigProvider) {
    return new q(clockProvider, uptimeClockProvider, eventStoreProvider, schedulerConfigProvider,
        uploaderConfigProvider);
  }
}

/*
 * Implements AppComponent by wiring providers for the networking stack and the four services, each
 * wrapped in DoubleCheck so it is created on first request and reused afterwards. Data flows from
 * OkHttpClient.Builder to OkHttpClient, then together with Retrofit.Builder into Retrofit, then
 * into ApiService and finally MapDownloader. The other three services need only the App from
 * AppModule. initialize builds nothing itself: the first getter call pulls its whole chain of
 * dependencies into existence.
 */
package com.torlelix.oneline.di.component;

import com.torlelix.oneline.App;
import com.torlelix.oneline.di.module.ApiServiceFactory;
import com.torlelix.oneline.di.module.AppModule;
import com.torlelix.oneline.di.module.AppModuleProvideAppFactory;
import com.torlelix.oneline.di.module.AppModuleProvideAdManagerFactory;
import com.torlelix.oneline.di.module.AppModuleProvideGameDataManagerFactory;
import com.torlelix.oneline.di.module.AppModuleProvideMapDownloaderFactory;
import com.torlelix.oneline.di.module.AppModuleProvideSoundManagerFactory;
import com.torlelix.oneline.di.module.NetworkModule;
import com.torlelix.oneline.di.module.NetworkModuleProvideOkHttpBuilderFactory;
import com.torlelix.oneline.di.module.NetworkModuleProvideOkHttpClientFactory;
import com.torlelix.oneline.di.module.NetworkModuleProvideRetrofitBuilderFactory;
import com.torlelix.oneline.di.module.RetrofitFactory;
import com.torlelix.oneline.model.remote.MapDownloader;
import com.torlelix.oneline.model.remote.api.ApiService;
import com.torlelix.oneline.service.AdManager;
import com.torlelix.oneline.service.GameDataManager;
import com.torlelix.oneline.service.SoundManager;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<App> appProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiService> apiServiceProvider;

  private Provider<MapDownloader> mapDownloaderProvider;

  private Provider<GameDataManager> gameDataManagerProvider;

  private Provider<SoundManager> soundManagerProvider;

  private Provider<AdManager> adManagerProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Fields are assigned in dependency order because each factory receives a provider field that
   * must already be set. For example, assigning okHttpClientProvider before okHttpBuilderProvider
   * would hand it a null provider, which would fail on the first get().
   */
  private void initialize(final Builder builder) {
    this.appProvider = DoubleCheck.provider(AppModuleProvideAppFactory.create(builder.appModule));

    this.retrofitBuilderProvider =
        DoubleCheck.provider(
            NetworkModuleProvideRetrofitBuilderFactory.create(builder.networkModule));

    this.okHttpBuilderProvider =
        DoubleCheck.provider(
            NetworkModuleProvideOkHttpBuilderFactory.create(builder.networkModule));

    // The client factory adds its settings to the builder it receives. Because both providers are
    // DoubleCheck-wrapped, the builder is configured once and a single client backs the one cached
    // Retrofit.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            NetworkModuleProvideOkHttpClientFactory.create(
                builder.networkModule, okHttpBuilderProvider));

    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.networkModule, retrofitBuilderProvider, okHttpClientProvider));

    this.apiServiceProvider =
        DoubleCheck.provider(ApiServiceFactory.create(builder.networkModule, retrofitProvider));

    // MapDownloader reaches the network chain through apiServiceProvider. Its first get()
    // therefore builds the OkHttp client, Retrofit and ApiService if they do not exist yet.
    this.mapDownloaderProvider =
        DoubleCheck.provider(
            AppModuleProvideMapDownloaderFactory.create(builder.appModule, apiServiceProvider));

    // The three App-based services share appProvider, so all of them receive the one cached App
    // returned by AppModule.
    this.gameDataManagerProvider =
        DoubleCheck.provider(AppModuleProvideGameDataManagerFactory.create(builder.appModule, appProvider));

    this.soundManagerProvider =
        DoubleCheck.provider(AppModuleProvideSoundManagerFactory.create(builder.appModule, appProvider));

    this.adManagerProvider =
        DoubleCheck.provider(AppModuleProvideAdManagerFactory.create(builder.appModule, appProvider));
  }

  /**
   * Because all four providers are DoubleCheck-wrapped, each getter returns the same instance on
   * every call to this component. DaggerActivityComponent and DaggerGameViewComponent reach these
   * instances only through these getters.
   */
  @Override
  public MapDownloader getMapDownloader() {
    return mapDownloaderProvider.get();
  }

  @Override
  public GameDataManager getGameDataManager() {
    return gameDataManagerProvider.get();
  }

  @Override
  public SoundManager getSoundManager() {
    return soundManagerProvider.get();
  }

  @Override
  public AdManager getAdManager() {
    return adManagerProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {}

    /**
     * AppModule is required because it is the only source of the App. NetworkModule has no
     * constructor arguments, so a default one is created when none was set.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}

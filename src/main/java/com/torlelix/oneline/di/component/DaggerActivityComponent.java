/*
 * Implements ActivityComponent by building a new presenter on each inject call and handing it to
 * the activity through ActivityMembersInjector. Every presenter takes the same four services from
 * the AppComponent set on the Builder, so how long those services live, and whether they are
 * shared, is decided there and not here. Construction has to go through builder(), set both the
 * ActivityModule and the AppComponent, and then call build(). The constructor runs initialize,
 * which copies both inputs into fields before any inject call can run.
 */
package com.torlelix.oneline.di.component;

import android.app.Activity;

import com.torlelix.oneline.base.ActivityMembersInjector;
import com.torlelix.oneline.di.module.ActivityModule;
import com.torlelix.oneline.di.module.ActivityModuleProvideActivityFactory;
import com.torlelix.oneline.presenter.HomePresenter;
import com.torlelix.oneline.presenter.LevelDataPresenter;
import com.torlelix.oneline.presenter.MapDownloadPresenter;
import com.torlelix.oneline.presenter.MenuPresenter;
import com.torlelix.oneline.presenter.SplashPresenter;
import com.torlelix.oneline.ui.activity.GameCardActivity;
import com.torlelix.oneline.ui.activity.GamePlayActivity;
import com.torlelix.oneline.ui.activity.LaunchSubscriptionActivity;
import com.torlelix.oneline.ui.activity.MainActivity;
import com.torlelix.oneline.ui.activity.SplashActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  /**
   * Source of the four services. It is set once in initialize and read each time a presenter is
   * created.
   */
  private AppComponent appComponent;

  /**
   * Wraps the module's activity in DoubleCheck, so the first get() null-checks it and caches it
   * for the rest of this component's life.
   */
  private Provider<Activity> activityProvider;

  private DaggerActivityComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new MenuPresenter on every call. Each getter result is null-checked, so a null from
   * AppComponent fails here with a NullPointerException carrying the given message instead of
   * surfacing later inside the presenter. The arguments must follow the constructor order: map
   * downloader, game data, sound, ads.
   */
  private MenuPresenter createMainPresenter() {
    return new MenuPresenter(
        Preconditions.checkNotNull(
            appComponent.getMapDownloader(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getGameDataManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSoundManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getAdManager(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same four services in the same order, this time for the MapDownloadPresenter that
   * GameCardActivity receives.
   */
  private MapDownloadPresenter createGameCardPresenter() {
    return new MapDownloadPresenter(
        Preconditions.checkNotNull(
            appComponent.getMapDownloader(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getGameDataManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSoundManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getAdManager(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same pattern for LevelDataPresenter, which is injected into GamePlayActivity.
   */
  private LevelDataPresenter createGamePlayPresenter() {
    return new LevelDataPresenter(
        Preconditions.checkNotNull(
            appComponent.getMapDownloader(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getGameDataManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSoundManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getAdManager(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Same pattern for SplashPresenter, which is injected into SplashActivity.
   */
  private SplashPresenter createSplashPresenter() {
    return new SplashPresenter(
        Preconditions.checkNotNull(
            appComponent.getMapDownloader(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getGameDataManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSoundManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getAdManager(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Builds the HomePresenter that LaunchSubscriptionActivity receives. The method name follows the
   * screen, not the presenter type.
   */
  private HomePresenter createLaunchPresenter() {
    return new HomePresenter(
        Preconditions.checkNotNull(
            appComponent.getMapDownloader(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getGameDataManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getSoundManager(),
            "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(
            appComponent.getAdManager(),
            "Cannot return null from a non-@Nullable component method"));
  }

  /**
   * Runs only from the constructor, after build() has confirmed that both builder fields are
   * non-null, so neither field here ends up null.
   */
  private void initialize(final Builder builder) {
    this.activityProvider =
        DoubleCheck.provider(ActivityModuleProvideActivityFactory.create(builder.activityModule));

    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(GameCardActivity activity) {
    injectGameCardActivity(activity);
  }

  @Override
  public void inject(GamePlayActivity activity) {
    injectGamePlayActivity(activity);
  }

  @Override
  public void inject(SplashActivity activity) {
    injectSplashActivity(activity);
  }

  @Override
  public void inject(LaunchSubscriptionActivity activity) {
    injectLaunchSubscriptionActivity(activity);
  }

  /**
   * Each injectX method creates its presenter at call time, so calling inject twice on the same
   * activity builds two separate presenter objects. The services inside them can still be the same
   * instances, if AppComponent returns the same ones.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    ActivityMembersInjector.injectPresenter(instance, createMainPresenter());
    return instance;
  }

  private GameCardActivity injectGameCardActivity(GameCardActivity instance) {
    ActivityMembersInjector.injectPresenter(instance, createGameCardPresenter());
    return instance;
  }

  private GamePlayActivity injectGamePlayActivity(GamePlayActivity instance) {
    ActivityMembersInjector.injectPresenter(instance, createGamePlayPresenter());
    return instance;
  }

  private SplashActivity injectSplashActivity(SplashActivity instance) {
    ActivityMembersInjector.injectPresenter(instance, createSplashPresenter());
    return instance;
  }

  private LaunchSubscriptionActivity injectLaunchSubscriptionActivity(
      LaunchSubscriptionActivity instance) {
    ActivityMembersInjector.injectPresenter(instance, createLaunchPresenter());
    return instance;
  }

  /**
   * Collects the two required inputs. Each setter rejects null at once with a
   * NullPointerException, and build() rejects any input that was never set, so a half-configured
   * component cannot be created.
   */
  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Checks ActivityModule first, then AppComponent, and throws IllegalStateException naming the
     * missing type. For example, if neither was set, the message names ActivityModule.
     */
    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}

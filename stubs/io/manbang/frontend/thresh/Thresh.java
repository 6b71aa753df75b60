// Stand-in for the Thresh engine's entry point: keeps the app, factories, mode and print service it is given.
package io.manbang.frontend.thresh;

import android.app.Application;

import io.manbang.frontend.thresh.managers.ThreshModeStateManager.ThreshModeState;

import java.util.List;

public class Thresh {
    private static final Thresh INSTANCE = new Thresh();

    public interface ListFactory {
        List<?> createAll();
    }

    public interface StateSwitcher {
        ThreshModeState switchState(ThreshModeState state);
    }

    public interface DecoratorSwitcher {
        List<?> decorators(ThreshModeState state);
    }

    private Application application;
    private ListFactory nativeBridgeFactory;
    private ListFactory platformAbilityFactory;
    private ListFactory nativeAbilityFactory;
    private StateSwitcher stateSwitcher;
    private DecoratorSwitcher decoratorSwitcher;
    private Object printService;

    public static Thresh get() {
        return INSTANCE;
    }

    public void init(Application app) {
        application = app;
    }

    public Application getApplication() {
        return application;
    }

    public void registerNativeBridge(ListFactory factory) {
        nativeBridgeFactory = factory;
    }

    public ListFactory getNativeBridgeFactory() {
        return nativeBridgeFactory;
    }

    public void registerPlatformAbility(ListFactory factory) {
        platformAbilityFactory = factory;
        platformCreators = null;
    }

    public ListFactory getPlatformAbilityFactory() {
        return platformAbilityFactory;
    }

    /** What the engine does when a page asks for a platform view: the registered creator of that type builds it. */
    public io.manbang.frontend.thresh.definitions.PlatformViewManager.ThreshPlatformView createPlatformView(
            android.content.Context context, String type, int viewId, Object args,
            io.manbang.frontend.thresh.definitions.PlatformViewManager.PlatformViewOwner owner) {
        io.manbang.frontend.thresh.definitions.PlatformViewManager.Creator creator = getPlatformCreator(type);
        return creator == null ? null : creator.create(context, viewId, args, owner);
    }

    public void registerNativeAbility(ListFactory factory) {
        nativeAbilityFactory = factory;
    }

    public ListFactory getNativeAbilityFactory() {
        return nativeAbilityFactory;
    }

    public void switchState(StateSwitcher switcher) {
        stateSwitcher = switcher;
    }

    public ThreshModeState getState() {
        return stateSwitcher == null ? null : stateSwitcher.switchState(null);
    }

    public void switchDecorator(DecoratorSwitcher switcher) {
        decoratorSwitcher = switcher;
    }

    public List<?> getDecorators() {
        return decoratorSwitcher == null ? null : decoratorSwitcher.decorators(getState());
    }

    public void setPrintService(Object service) {
        printService = service;
    }

    public Object getPrintService() {
        return printService;
    }

    private List<?> platformCreators;

    /** The registered platform-view creator of a type, or null; the factory's list is made once. */
    public synchronized io.manbang.frontend.thresh.definitions.PlatformViewManager.Creator getPlatformCreator(String type) {
        if (platformCreators == null && platformAbilityFactory != null) {
            platformCreators = platformAbilityFactory.createAll();
        }
        for (Object creator : platformCreators == null ? java.util.Collections.emptyList() : platformCreators) {
            if (((io.manbang.frontend.thresh.definitions.PlatformViewManager.Creator) creator).name().equals(type)) {
                return (io.manbang.frontend.thresh.definitions.PlatformViewManager.Creator) creator;
            }
        }
        return null;
    }

    /** Wraps a page owner with each switched-in decorator, in list order, that applies to its module. */
    public io.manbang.frontend.thresh.definitions.ThreshOwner decorate(android.content.Context context,
                                                                     io.manbang.frontend.thresh.definitions.ThreshOwner owner) {
        List<?> decorators = getDecorators();
        for (Object item : decorators == null ? java.util.Collections.emptyList() : decorators) {
            io.manbang.frontend.thresh.definitions.ThreshOwnerDecorator decorator =
                    (io.manbang.frontend.thresh.definitions.ThreshOwnerDecorator) item;
            if (decorator.needDecorate(context, owner.getModuleName())) {
                owner = decorator.decorate(owner.getModuleName(), owner);
            }
        }
        return owner;
    }
}

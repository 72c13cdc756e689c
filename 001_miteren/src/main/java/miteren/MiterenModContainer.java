/*
 * A Forge mod container that is created once and stored in instance. registerBus attaches it to
 * the FML event bus so its @Subscribe methods receive lifecycle events. Pre-init checks the side,
 * loads a client or server PlayerAccess implementation, logs the load and starts an update check
 * with a fresh UpdateCheckState. Both id remapping and server start tell MiterenCore that the id
 * mappings changed.
 */
package miteren;

import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import miteren.launch.Launcher;
import miteren.launch.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Set;

import net.minecraftforge.fml.common.DummyModContainer;
import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.LoadController;
import net.minecraftforge.fml.common.event.FMLModIdMappingEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerAboutToStartEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.relauncher.Side;

public class MiterenModContainer extends DummyModContainer
{
    private static MiterenModContainer instance;
    public static UpdateCheckState config;
    public static boolean enabled;
    public static PlayerAccess implementation;
    
    private static boolean debugChecksDisabled;
    
    public List getDependencies() {
        return this.getMetadata().dependencies;
    }
    
    @Subscribe
    public void onModIdMapping(FMLModIdMappingEvent event) {
        MiterenCore.onIdMappingsChanged();
    }
    
    @Subscribe
    public void onServerAboutToStart(FMLServerAboutToStartEvent event) {
        Thread.currentThread();
        MiterenCore.onIdMappingsChanged();
    }
    
    public Object getMod() {
        return this;
    }
    
    public Certificate getSigningCertificate() {
        // Returns the signer only when exactly one certificate is present; no certificates,
        // several certificates or a null array all give null.
        final Certificate[] certs = this.getClass().getProtectionDomain().getCodeSource().getCertificates();
        if (certs != null && certs.length == 1) {
            return certs[0];
        }
        return null;
    }
    
    public boolean matches(Object mod) {
        // Only this very object matches.
        if (mod == this) {
            return true;
        }
        return false;
    }
    
    public MiterenModContainer() {
        super(MiterenCore.buildModMetadata());
        // A second construction throws IllegalStateException; instance is set before
        // verifySignature runs.
        if (MiterenModContainer.instance != null) {
            throw new IllegalStateException();
        }
        MiterenModContainer.instance = this;
        MiterenCore.verifySignature(this);
    }
    
    public File getSource() {
        // Uses the location CodeUtil.locate finds for Main's classes; returns null when no
        // location is found.
        final Path source = CodeUtil.locate(Main.class);
        if (source != null) {
            return source.toFile();
        }
        return null;
    }
    
    public Set getRequirements() {
        return this.getMetadata().requiredMods;
    }
    
    @Subscribe
    public void onServerStarting(FMLServerStartingEvent event) {
    }
    
    public boolean registerBus(EventBus bus, LoadController controller) {
        final Field f;
        // When Guava's EventBus has a subscriberExceptionHandler field, it is replaced with
        // ExceptionHandler, so exceptions thrown by subscribers go to that handler; if the field
        // is absent, the bus keeps its own handler.
        if ((f = CodeUtil.findField(EventBus.class, "subscriberExceptionHandler", false)) != null) {
            CodeUtil.setFieldValue(f, bus, new ExceptionHandler());
        }
        // Registering this object is what lets the @Subscribe methods receive events.
        bus.register(this);
        return true;
    }
    
    @Subscribe
    public void onPreInit(FMLPreInitializationEvent event) {
        ResourceLoader.assertCoreLoaded();
        // Equality binds tighter than !=, so this fails when FML's side and the launcher
        // (Launcher.hasClientMain) disagree about being a client.
        if (!MiterenModContainer.debugChecksDisabled && FMLCommonHandler.instance().getSide() == Side.CLIENT != Launcher.hasClientMain()) {
            throw new AssertionError();
        }
        try {
            // Loading by name means only the class for the current side is ever loaded. Any
            // failure, including a failed cast, is rethrown wrapped in a RuntimeException.
            if (Launcher.hasClientMain()) {
                MiterenModContainer.implementation = (PlayerAccess)Class.forName("miteren.ClientCheck").newInstance();
            }
            else {
                MiterenModContainer.implementation = (PlayerAccess)Class.forName("miteren.ServerCheck").newInstance();
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        Launcher.hasClientMain();
        CodeUtil.logInfo(Log.generalLogger, "%s %s%s loaded.", "Miteren", "2.0.180", " (test build)");
        // config is replaced with a new state on each pre-init, and that same object is passed to
        // the version check.
        MiterenCore.startVersionCheck(MiterenModContainer.config = new UpdateCheckState());
    }
    
    static {
        MiterenModContainer.enabled = false;
        // The side check in onPreInit runs only when assertions are enabled for this class.
        MiterenModContainer.debugChecksDisabled = !MiterenModContainer.class.desiredAssertionStatus();
    }
}

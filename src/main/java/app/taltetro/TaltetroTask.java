/*
 * Runs one of several small jobs picked by kind, each using the enabled flag it was built with.
 * Kind 0 records a power-save change in CsqttManager.powerSaveMode and sometimes reapplies the
 * recommended channel limit. Kind 1 creates an RSA key pair named "tmessages_passcode" in the
 * Android keystore and, once that succeeds, queues a kind 2 task with the same flag. Kind 2 passes
 * the flag to NotificationCenter with 132. Kind 3 hands the flag to every non-null ToggleListeners listener. Any other
 * kind posts NotificationCenter 264 and Boolean.FALSE.
 */
package app.taltetro;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.security.keystore.KeyGenParameterSpec;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.KeyStoreHelper;
import org.telegram.messenger.ToggleListeners;
import org.telegram.messenger.AppContext;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.FileLog;

public final class TaltetroTask implements Runnable {
    public final int kind;
    public final boolean enabled;

    public TaltetroTask(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0: {
                boolean enabled = this.enabled;
                // Returning when the flag already matches the stored mode means a repeated value
                // neither logs nor touches the channel limit.
                if (enabled == CsqttManager.powerSaveMode) {
                    return;
                }
                CsqttManager.powerSaveMode = enabled;
                FileLog.d("TALTETRO: \u044d\u043d\u0435\u0440\u0433\u043e\u0441\u0431\u0435\u0440\u0435\u0436\u0435\u043d\u0438\u0435 Android " + (enabled ? "\u0432\u043a\u043b\u044e\u0447\u0435\u043d\u043e" : "\u0432\u044b\u043a\u043b\u044e\u0447\u0435\u043d\u043e"));
                // The limit is reapplied only with no started activity and work mode 0 or 3. For
                // example, with activityCount 0, mode 3, not charging and battery at 10%,
                // getRecommendedMode returns 3 and setChannelLimit(3, false) runs.
                if (CsqttManager.activityCount != 0 || TaltetroTunnel.getWorkMode() != 0 && TaltetroTunnel.getWorkMode() != 3) return;
                CsqttManager.setChannelLimit(CsqttManager.getRecommendedMode(), false);
                return;
            }
            case 1: {
                boolean enabled = this.enabled;
                // The generator kept in KeyStoreHelper.keyPairGenerator is reused. If the lookup fails, generator stays null,
                // the rest of kind 1 is skipped and a later run tries the lookup again.
                KeyPairGenerator generator = KeyStoreHelper.keyPairGenerator;
                if (generator == null) {
                    try {
                        generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
                        KeyStoreHelper.keyPairGenerator = generator;
                    } catch (Exception e) {
                        FileLog.e(e);
                        generator = null;
                    }
                }
                if (generator != null) {
                    // Ключ создаётся под английской локалью, затем прежняя локаль возвращается
                    Locale locale = Locale.getDefault();
                    try {
                        Locale english = Locale.ENGLISH;
                        // Both the JVM default locale and the app resources configuration are
                        // switched, so key generation sees English through either path.
                        Locale.setDefault(english);
                        Resources resources = AppContext.applicationContext.getResources();
                        Configuration configuration = resources.getConfiguration();
                        configuration.setLocale(english);
                        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                        // Purpose 3 is encrypt (1) plus decrypt (2) in the keystore's purpose
                        // flags. The key uses OAEP padding with SHA-256 or SHA-512 digests and can
                        // only be used after the user authenticates.
                        generator.initialize(new KeyGenParameterSpec.Builder("tmessages_passcode", 3)
                                .setDigests("SHA-256", "SHA-512").setEncryptionPaddings("OAEPPadding")
                                .setUserAuthenticationRequired(true).build());
                        generator.generateKeyPair();
                        // This is reached only when every step above succeeded, so a failure never
                        // queues the kind 2 task.
                        AndroidUtilities.runOnUIThread(new TaltetroTask(2, enabled));
                    } catch (InvalidAlgorithmParameterException e) {
                        FileLog.e(e);
                    } catch (Exception e) {
                        // The platform KeyStoreException is matched by class name and goes
                        // unlogged; every other failure is passed to FileLog.e.
                        if (!e.getClass().getName().equals("android.security.KeyStoreException")) {
                            FileLog.e(e);
                        }
                    } finally {
                        Locale.setDefault(locale);
                        Resources restoredResources = AppContext.applicationContext.getResources();
                        Configuration restoredConfiguration = restoredResources.getConfiguration();
                        restoredConfiguration.setLocale(locale);
                        restoredResources.updateConfiguration(restoredConfiguration, restoredResources.getDisplayMetrics());
                    }
                }
                return;
            }
            case 2: {
                boolean enabled = this.enabled;
                NotificationCenter.getGlobalInstance().postNotificationName(132, enabled);
                return;
            }
            case 3: {
                boolean enabled = this.enabled;
                // The cast requires ToggleListeners.listeners to hold a HashSet, and null entries are skipped.
                Iterator<ToggleListeners.Listener> iterator = ((HashSet<ToggleListeners.Listener>) ToggleListeners.listeners).iterator();
                while (iterator.hasNext()) {
                    ToggleListeners.Listener stateListener = iterator.next();
                    if (stateListener == null) continue;
                    stateListener.onToggle(enabled);
                }
                return;
            }
        }
        // Reached only for kinds other than 0 to 3.
        boolean enabled = this.enabled;
        NotificationCenter.getGlobalInstance().postNotificationName(264, Boolean.FALSE, enabled);
    }
}

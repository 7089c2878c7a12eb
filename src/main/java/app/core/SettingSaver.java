package app.core;

import com.symerex.client.connect.core.AppManager;

import kotlin.jvm.functions.Function2;

/*
 * Hands each key and value to the app manager, which picks the value.
 */
public final class SettingSaver implements Function2<String, String, String> {
   public static final SettingSaver INSTANCE = new SettingSaver();

   private SettingSaver() {
   }

   /**
    * Returns the value unchanged, so the call can sit inline where the value is used.
    */
   @Override
   public final String invoke(String key, String value) {
      return AppManager.pickSecond(key, value);
   }
}

/*
 * Extends the playback session model with experience-specific data: an experience id and URL, a
 * local reference id, a session id, an active-interval value, a network name and a list of SKU
 * ids. Each field is public and also has a plain getter and setter, and no method checks or
 * transforms its value. Everything inherited from PlaybackSession works on these objects
 * unchanged.
 */
package f.f.a.c.b.x0.playback;

import java.util.List;

public class ExperiencePlaybackSession extends PlaybackSession {

   public String experienceId;

   public String experienceURL;

   public String localNowRefId;

   public String sessionId;

   public int sessionActiveInterval;

   public String network;

   /**
    * The setter stores the caller's list as given and the getter returns that same reference, so a
    * change made through either is seen by both sides.
    */
   public List<String> skuIds;

   public void setSessionActiveInterval(int sessionActiveInterval) {
      this.sessionActiveInterval = sessionActiveInterval;
   }

   public void setLocalNowRefId(String localNowRefId) {
      this.localNowRefId = localNowRefId;
   }

   public String getExperienceId() {
      return experienceId;
   }

   public String getExperienceURL() {
      return experienceURL;
   }

   public String getLocalNowRefId() {
      return localNowRefId;
   }

   public String getNetwork() {
      return network;
   }

   public int getSessionActiveInterval() {
      return sessionActiveInterval;
   }

   public String getSessionId() {
      return sessionId;
   }

   public List<String> getSkuIds() {
      return skuIds;
   }

   public void setExperienceId(String experienceId) {
      this.experienceId = experienceId;
   }

   public void setNetwork(String network) {
      this.network = network;
   }

   public void setSkuIds(List<String> skuIds) {
      this.skuIds = skuIds;
   }

   public void setSessionId(String sessionId) {
      this.sessionId = sessionId;
   }

   public void setExperienceURL(String experienceURL) {
      this.experienceURL = experienceURL;
   }
}

/*
 * Wraps an Open Measurement (OMID) session for a native video ad: it builds the session, then
 * forwards the player's lifecycle, buffering, quartile, volume and state events to the library.
 * createOmObject must run first, because it fills the inherited adSession, adEvents and
 * mediaEvents that the reporting methods check. When session creation fails those stay null and
 * the reporting methods send nothing, except loaded, whose failure goes to sessionError. setting
 * stores skip, offset, position and autoplay values that loaded later turns into VAST properties.
 * Most library exceptions are caught and passed to sessionError as generic errors instead of
 * reaching the player.
 */
package com.velviria.common.om;

import android.content.Context;
import android.media.AudioManager;
import android.view.View;

import com.iab.omid.library.cjnet.adsession.AdEvents;
import com.iab.omid.library.cjnet.adsession.AdSession;
import com.iab.omid.library.cjnet.adsession.AdSessionConfiguration;
import com.iab.omid.library.cjnet.adsession.AdSessionContext;
import com.iab.omid.library.cjnet.adsession.CreativeType;
import com.iab.omid.library.cjnet.adsession.ErrorType;
import com.iab.omid.library.cjnet.adsession.ImpressionType;
import com.iab.omid.library.cjnet.adsession.Owner;
import com.iab.omid.library.cjnet.adsession.Partner;
import com.iab.omid.library.cjnet.adsession.media.MediaEvents;
import com.iab.omid.library.cjnet.adsession.media.PlayerState;
import com.iab.omid.library.cjnet.adsession.media.Position;
import com.iab.omid.library.cjnet.adsession.media.VastProperties;
import com.velviria.common.MzLog;

public class OMVideo_native extends OMCommon {

    /**
     * These four values are written only by setting() and read only by loaded(); until setting
     * runs, loaded builds non-skippable, non-autoplay properties with a null position.
     */
    private boolean isSkip = false;
    private boolean isAutoPlay = false;
    private float skipOffset = 0.0f;
    private Position position = null;

    public OMVideo_native(Context ctx) {
        super(ctx);
        TAG = "OMVideo_native";
    }

    @Override
    protected AdSession getAdSession(View adView) {
        MzLog.d(TAG + " getAdSession");
        AdSession nAdSession = null;

        // A session is built only when getVerificationScriptResource() returns true; otherwise, or
        // if any library call below throws, null is returned and createOmObject leaves adEvents
        // and mediaEvents null as well.
        if (getVerificationScriptResource()) {
            try {
                Partner partner = Partner.createPartner("Cjnet", "3.0.0");
                // Native context carrying the OMID service script and the verification resources
                // held by this instance, with an empty content URL and empty custom reference
                // data.
                AdSessionContext adSessionContext = AdSessionContext.createNativeAdSessionContext(
                        partner, OMID_JS_SERVICE_CONTENT, this.verificationScriptResources,
                        "", "");

                // Video creative whose impression counts when rendering begins; impression and
                // media events are both owned natively, and verification scripts are not isolated.
                AdSessionConfiguration adSessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(CreativeType.VIDEO, ImpressionType.BEGIN_TO_RENDER, Owner.NATIVE, Owner.NATIVE, false);
                if (adSessionContext != null && adSessionConfiguration != null) {
                    nAdSession = AdSession.createAdSession(adSessionConfiguration, adSessionContext);
                }

                MzLog.d(TAG + "  adSessionContext: " + adSessionContext);
                MzLog.d(TAG + "  adSessionConfiguration: " + adSessionConfiguration);
                MzLog.d(TAG + "  session : " + nAdSession);
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
            }
        }
        return nAdSession;
    }

    @Override
    public void createOmObject(View adView) {
        MzLog.d(TAG + "  createMoatObject");
        adSession = getAdSession(adView);
        // Both event objects are derived from the session, so a null session leaves both null,
        // which turns every media wrapper below into a no-op.
        adEvents = adSession == null ? null : AdEvents.createAdEvents(adSession);
        mediaEvents = adSession == null ? null : MediaEvents.createMediaEvents(adSession);

        if (adEvents == null) {
            MzLog.d(TAG + "  createOmObject adEvents fail");
        } else {
            MzLog.d(TAG + "  createOmObject adEvents success");
        }

        if (adSession == null) {
            MzLog.d(TAG + "  createOmObject adSession fail");
        } else {
            MzLog.d(TAG + "  createOmObject adSession success");
        }
        // The view is registered whether or not a session was created.
        registerAdView(adView);
    }

    /**
     * 跳过
     */
    public void skipped() {
        MzLog.d("OMVideo skipped");
        // Pattern shared by the media wrappers below: nothing is sent without mediaEvents, and a
        // library exception is logged and reported through sessionError instead of propagating to
        // the player.
        if (mediaEvents != null) {
            try {
                mediaEvents.skipped();
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * 缓冲完毕之后调用
     */
    public void bufferFinish() {
        MzLog.d("OMVideo bufferFinish");
        if (mediaEvents != null) {
            try {
                mediaEvents.bufferFinish();
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * 开始缓冲的时候调用
     */
    public void bufferStart() {
        MzLog.d("OMVideo bufferStart");
        if (mediaEvents != null) {
            try {
                mediaEvents.bufferStart();
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * play-continue
     */
    public void resume() {
        MzLog.d("OMVideo resume");
        if (mediaEvents != null) {
            try {
                mediaEvents.resume();
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * paused
     */
    public void pause() {
        MzLog.d("OMVideo pause");
        if (mediaEvents != null) {
            try {
                mediaEvents.pause();
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * 全部播放100%完成时调用
     */
    public void complete() {
        MzLog.d("OMVideo complete");
        if (mediaEvents != null) {
            try {
                mediaEvents.complete();
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * 播放到达1/4点时{25%}调用
     */
    public void firstQuartile() {
        MzLog.d("OMVideo firstQuartile");
        if (mediaEvents != null) {
            try {
                mediaEvents.firstQuartile();
            } catch (Exception e) {
                sessionError(ErrorType.GENERIC, e.getMessage());
                if (MzLog.ISLOG) e.printStackTrace();
            }
        }
    }

    /**
     * 达到半点的时候{50%}调用
     */
    public void midpoint() {
        MzLog.d("OMVideo midpoint");
        if (mediaEvents != null) {
            try {
                mediaEvents.midpoint();
            } catch (Exception e) {
                sessionError(ErrorType.GENERIC, e.getMessage());
                if (MzLog.ISLOG) e.printStackTrace();
            }
        }
    }

    /**
     * 达到3/4点的时候{75%}调用
     */
    public void thirdQuartile() {
        MzLog.d("OMVideo thirdQuartile");
        if (mediaEvents != null) {
            try {
                mediaEvents.thirdQuartile();
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * 开始调用
     */
    public void start(float volume, float duration) {
        MzLog.d("OMVideo start");
        MzLog.d("OMVideo volume : " + volume);
        MzLog.d("OMVideo duration : " + duration);
        if (mediaEvents != null) {
            try {
                // A non-positive duration is sent as -1 and a volume of -1 is swapped for the
                // device volume, e.g. start(0.8f, 0f) sends duration -1 and volume 0.8, while
                // start(-1f, 30f) sends 30 and the system volume.
                mediaEvents.start(duration > 0 ? duration : -1,
                        getVolume(volume));
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * 获取系统声音
     */
    public float getSystemVolumn(Context context) {
        // Without a context, or when the audio manager throws UnsupportedOperationException, the
        // fallback is 0.5.
        if (context != null) {
            try {
                AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                // The music stream's level is divided by its maximum, e.g. level 6 of 15 gives
                // 0.4.
                int maxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                float currentVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                return (currentVolumn * 1.f) / (maxVolumn);
            } catch (UnsupportedOperationException ignored) {
                return 0.5f;
            }
        }
        return 0.5f;
    }

    private float getVolume(float volume) {
        MzLog.d("OMVideo getVolume");
        float mVolume = volume;
        try {
            MzLog.d("OMVideo mVolume : " + mVolume);
            // Only the exact value -1 means use the device volume; any other value, including one
            // outside 0 to 1, passes through unchanged.
            if (mVolume == -1) {
                mVolume = getSystemVolumn(ctx);
            }
        } catch (Exception e) {
            if (MzLog.ISLOG) e.printStackTrace();
        }
        MzLog.d("OMVideo mVolume : " + mVolume);
        return mVolume;
    }

    /**
     * 声音状态变化时候，传入音量
     */
    public void volumeChange(float volume) {
        MzLog.d("OMVideo volumeChange : " + volume);
        if (mediaEvents != null) {
            try {
                mediaEvents.volumeChange(getVolume(volume));
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * 曝光时调用
     */
    public void impression(PlayerState playerState, float volume) {
        MzLog.d("OMVideo impression");
        // Guarded by adEvents rather than mediaEvents; state and volume are sent before
        // impressionOccurred so they are already recorded when the impression fires.
        // playerStateChange has no catch of its own, so its exceptions land in this catch and skip
        // both the volume and the impression.
        if (adEvents != null) {
            try {
                //先跟视频状态
                playerStateChange(playerState);
                //视频音量
                volumeChange(volume);
                //曝光时调用
                adEvents.impressionOccurred();
            } catch (Exception e) {
                if (MzLog.ISLOG) e.printStackTrace();
                sessionError(ErrorType.GENERIC, e.getMessage());
            }
        }
    }

    /**
     * 当视频状态变化时会调用此方法
     */
    public void playerStateChange(PlayerState state) {
        MzLog.d("OMVideo playerStateChange");
        if (state == PlayerState.COLLAPSED) {
            MzLog.d("OMVideo PlayerState : COLLAPSED");
        } else if (state == PlayerState.EXPANDED) {
            MzLog.d("OMVideo PlayerState : EXPANDED");
        } else if (state == PlayerState.FULLSCREEN) {
            MzLog.d("OMVideo PlayerState : FULLSCREEN");
        } else if (state == PlayerState.MINIMIZED) {
            MzLog.d("OMVideo PlayerState : MINIMIZED");
        } else if (state == PlayerState.NORMAL) {
            MzLog.d("OMVideo PlayerState : NORMAL");
        }

        // Unlike the other wrappers, a library exception here is not caught and reaches the
        // caller.
        if (mediaEvents != null) {
            mediaEvents.playerStateChange(state);
        }
    }

    /**
     * Only stores the values; nothing is sent to the library until loaded() is called.
     */
    public void setting(boolean isSkip, float skipOffset, Position position, boolean isAutoPlay) {
        this.isSkip = isSkip;
        this.skipOffset = skipOffset;
        this.position = position;
        this.isAutoPlay = isAutoPlay;
    }

    /**
     * 未播放时调用
     */
    public void loaded() {
        MzLog.d("OMVideo isSkip : " + isSkip);
        MzLog.d("OMVideo isAutoPlay : " + isAutoPlay);
        MzLog.d("OMVideo skipOffset : " + skipOffset);

        if (position == Position.MIDROLL) {
            MzLog.d("OMVideo position : MIDROLL");
        } else if (position == Position.POSTROLL) {
            MzLog.d("OMVideo position : POSTROLL");
        } else if (position == Position.PREROLL) {
            MzLog.d("OMVideo position : PREROLL");
        } else if (position == Position.STANDALONE) {
            MzLog.d("OMVideo position : STANDALONE");
        }

        VastProperties vProps = null;
        try {
            // skipOffset is used only for skippable media; the non-skippable variant takes just
            // autoplay and position.
            if (isSkip) {
                vProps = VastProperties.createVastPropertiesForSkippableMedia(
                        skipOffset, isAutoPlay, position);
            } else {
                vProps = VastProperties.createVastPropertiesForNonSkippableMedia(
                        isAutoPlay, position);
            }
            // If adEvents is null or the library throws, the failure goes to sessionError.
            adEvents.loaded(vProps);
        } catch (Exception e) {
            if (MzLog.ISLOG) e.printStackTrace();
            sessionError(ErrorType.GENERIC, e.getMessage());
        }
    }
}

package de.elrelia.lukas.stefan.Watten.render;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import de.elrelia.lukas.stefan.Watten.R;

/**
 * Wraps a SoundPool of six sounds, chosen in playSound by their resource names.
 */
public class SoundPlayer
{
    private SoundPool soundPool;
    /**
     * Starts false, so nothing plays until setEnabled(true) is called.
     */
    boolean enabled;
    boolean loaded = false;
    private int cardSound;
    private int trickSound;
    private int shuffleSound;
    private int winSound;
    private int lickSound;
    private int clickSound;


    /**
     * Creates a new SoundPlayer instance, loads all sounds.
     * @param activity the activity to use for resolving sound files
     */
    public SoundPlayer(Activity activity)
    {
        // Create the Sound Pool
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        // Mark the pool as ready once a sound has finished loading
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
                // Set on the first callback for any sample, whatever its status, and never
                // cleared.
                loaded = true;
            }
        });

        // Load the sounds
        cardSound = soundPool.load(activity, R.raw.karte, 1);
        trickSound = soundPool.load(activity, R.raw.stich, 1);
        shuffleSound = soundPool.load(activity, R.raw.mischen, 1);
        winSound = soundPool.load(activity, R.raw.gewinner, 1);
        lickSound = soundPool.load(activity, R.raw.schlecken, 1);
        clickSound = soundPool.load(activity, R.raw.click, 1);

    }

    /**
     * Plays a sound by name.
     * @param context the context used to look up the audio service
     * @param name the name of the sound to play
     */
    public void playSound(Context context, String name)
    {
        // Will not play when disabled via the enabled property
        if (!enabled)
            return;

        // Retrieve current system volume, as a fraction of the maximum
        AudioManager audioManager = (AudioManager)(context.getSystemService(Context.AUDIO_SERVICE));
        // Plays at the current media volume as a fraction. For example, 6 of 15 gives 0.4 on both
        // channels.
        float volume =
            (float)(audioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC))
                / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Play the appropriate sound
        if (name.equals("karte")) {
            // Priority 1, no loop, normal rate. Names other than the six listed here play nothing.
            if (loaded)
                soundPool.play(cardSound, volume, volume, 1, 0, 1.0f);
        }
        else if(name.equals("stich")) {
            if (loaded)
                soundPool.play(trickSound, volume, volume, 1, 0, 1.0f);
        }
        else if(name.equals("mischen")) {
            if (loaded)
                soundPool.play(shuffleSound, volume, volume, 1, 0, 1.0f);
        }
        else if(name.equals("gewinner")) {
            if (loaded)
                soundPool.play(winSound, volume, volume, 1, 0, 1.0f);
        }
        else if(name.equals("schlecken")) {
            if (loaded)
                soundPool.play(lickSound, volume, volume, 1, 0, 1.0f);
        }
        else if(name.equals("click")) {
            if (loaded)
                soundPool.play(clickSound, volume, volume, 1, 0, 1.0f);
        }
    }

    // Property: Enabled (sounds can be enabled or disabled)
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
    public boolean isEnabled()
    {
        return enabled;
    }
}

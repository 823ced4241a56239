/*
 * Plays a stored video file as a live wallpaper. startWallPaper saves the path in preferences and
 * opens the system chooser. Each engine reads that path whenever its surface is created, so a
 * newly saved path takes effect on the next surface. The engine's MediaPlayer lives from surface
 * creation to surface destruction, and visibility changes only pause or resume it.
 */
package com.example.wallpaper.main.service;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.example.wallpaper.core.util.SpUtils;

/**
 * Live wallpaper that plays the video file kept under "video_path", looped and muted.
 */
public class VideoWallPaperService extends WallpaperService {

    /**
     * Keeps the path for the engine and opens the system's live wallpaper chooser for this service.
     */
    public static void startWallPaper(Context context, String path) {
        // Saved before the chooser opens because the engine reads the path only from preferences,
        // not from the intent.
        SpUtils.putString(context, "video_path", path);
        Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(context, VideoWallPaperService.class));
        context.startActivity(intent);
    }

    @Override
    public Engine onCreateEngine() {
        return new VideoEngine();
    }

    class VideoEngine extends Engine {
        private MediaPlayer mediaPlayer;

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            mediaPlayer = new MediaPlayer();
            try {
                // The surface is set and the player prepared before start. prepare is synchronous
                // here, so this callback waits until the file is loaded.
                mediaPlayer.setSurface(holder.getSurface());
                mediaPlayer.setDataSource(SpUtils.getString(VideoWallPaperService.this, "video_path", ""));
                mediaPlayer.setLooping(true);
                mediaPlayer.setVolume(0, 0);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                // No playable file: nothing is shown.
                e.printStackTrace();
                // On any setup failure the player is released and nulled, which makes the
                // visibility and destroy callbacks skip it.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (mediaPlayer == null) {
                return;
            }
            if (visible) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}

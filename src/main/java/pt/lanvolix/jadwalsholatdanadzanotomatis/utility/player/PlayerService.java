/*
 * Runs a started Android service that plays verse audio files through ExoPlayer and keeps a media
 * notification in the foreground. Other code, or the notification's own buttons, sends intents
 * whose action strings onStartCommand turns into play, toggle, previous, next or stop. A new track
 * is built from the static Constant.suraPos and Constant.playPos; when it ends,
 * onPlaybackStateChanged advances to the next verse or stops after the last one. Buffering,
 * play/pause and stop states are posted to GlobalBus as MessageEvents. Calls, unplugged headphones
 * and audio focus loss pause playback through togglePlay.
 */
package pt.lanvolix.jadwalsholatdanadzanotomatis.utility.player;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.AudioPlaybackConfiguration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultDataSource;

import java.util.List;
import java.util.Locale;

import pt.lanvolix.jadwalsholatdanadzanotomatis.App;
import pt.lanvolix.jadwalsholatdanadzanotomatis.R;
import pt.lanvolix.jadwalsholatdanadzanotomatis.activity.HomeActivity;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.Constant;
import pt.lanvolix.jadwalsholatdanadzanotomatis.utility.PrefManager;

/**
 * Implements Player.Listener so that this instance, added to the player in onCreate, gets the
 * state, play-when-ready and error callbacks at the end of the class.
 */
public class PlayerService extends Service implements Player.Listener {
	/**
	 * Used both by the notification builder and by the channel that createNoti creates on Android
	 * O and later, so the two must keep the same value.
	 */
	public static final String CHANNEL_ID = "ForegroundServiceChannel";
	/**
	 * One ID serves both notify and startForeground, so every update replaces the single
	 * foreground notification instead of adding a new one.
	 */
	public static final int NOTIFICATION_ID = 1;
	/**
	 * onStartCommand matches these action strings; createNoti binds every action except PLAY to a
	 * notification button.
	 */
	public static final String ACTION_PLAY = "pt.lanvolix.jadwalsholatdanadzanotomatis.action.PLAY";
	public static final String ACTION_NEXT = "pt.lanvolix.jadwalsholatdanadzanotomatis.action.NEXT";
	public static final String ACTION_PREVIOUS = "pt.lanvolix.jadwalsholatdanadzanotomatis.action.PREVIOUS";
	public static final String ACTION_TOGGLE = "pt.lanvolix.jadwalsholatdanadzanotomatis.action.TOGGLE_PLAYPAUSE";
	public static final String ACTION_STOP = "pt.lanvolix.jadwalsholatdanadzanotomatis.action.STOP";
	/**
	 * Built in onCreate; it is static so that getIsPlayling can read it without a reference to the
	 * service.
	 */
	public static ExoPlayer exoPlayer;
	static NotificationManager manager;
	/**
	 * The builder and both RemoteViews are created by createNoti and then changed in place by
	 * updateNoti and updateNotiPlay, which post the same builder again.
	 */
	static NotificationCompat.Builder notification;
	static RemoteViews bigViews;
	static RemoteViews smallViews;
	static PlayerService playerService;
	private AudioManager mAudioManager;
	private ComponentName componentName;
	private PrefManager prefManager;
	private PowerManager.WakeLock mWakeLock;
	/**
	 * startNewSong sets this and the first STATE_READY for that track clears it, so a new track
	 * can be told apart from a later ready state after rebuffering.
	 */
	private Boolean isNewSong = false;
	private boolean pausedByFocus = false;
	private AudioManager.AudioPlaybackCallback audioPlaybackCallback;
	/**
	 * Returns the instance that onCreate stored; if none is stored yet, it creates one with new
	 * and keeps it.
	 */
	public static PlayerService getInstance() {
		if (playerService == null) {
			playerService = new PlayerService();
		}
		return playerService;
	}

	/**
	 * True only when a player exists and playWhenReady is set, so a track that is still buffering
	 * counts as playing and a paused one does not.
	 */
	public static Boolean getIsPlayling() {
		return exoPlayer != null && exoPlayer.getPlayWhenReady();
	}

	/**
	 * Returns no binder, so clients cannot bind and control the service only through startService
	 * intents.
	 */
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressLint("SdCardPath")
	@Override
	public void onCreate() {
		// The running service is the instance that isPlaying() and getInstance() report
		playerService = this;
		prefManager = new PrefManager(this);
		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// Not reference counted, so a single release frees it; it is only acquired in
		// onPlayWhenReadyChanged.
		mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.getClass().getName());
		mWakeLock.setReferenceCounted(false);
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		if (mAudioManager != null) {
			// Focus is requested once, at creation, so the focus listener is active from the first
			// track on.
			mAudioManager.requestAudioFocus(onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		}
		// On O and later a playback callback is registered on the main looper; earlier versions
		// register ButtonReceiver for media buttons. stop and onDestroy undo whichever branch ran.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			audioPlaybackCallback = new AudioManager.AudioPlaybackCallback() {
				@Override
				public void onPlaybackConfigChanged(@Nullable List<AudioPlaybackConfiguration> configs) {
					super.onPlaybackConfigChanged(configs);
				}
			};
			mAudioManager.registerAudioPlaybackCallback(audioPlaybackCallback, new Handler(Looper.getMainLooper()));
		} else {
			componentName = new ComponentName(getPackageName(), ButtonReceiver.class.getName());
			mAudioManager.registerMediaButtonEventReceiver(componentName);
		}
		// Both receivers are unregistered in stop and again in onDestroy; each unregistration sits
		// inside a try whose catch takes any exception it throws.
		registerReceiver(onCallIncome, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		registerReceiver(onHeadPhoneDetect, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
		DefaultTrackSelector trackSelector = new DefaultTrackSelector(this, trackSelectionFactory);
		// The listener has to be added right after building, or the state callbacks that advance
		// verses and hold the wake lock would never run.
		exoPlayer = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
		exoPlayer.addListener(this);
		// createNoti and updateNotiPlay depend on this manager, so they must not run before
		// onCreate.
		manager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		super.onCreate();
	}

	/**
	 * Acts only while playing. An OFFHOOK or RINGING state sends ACTION_TOGGLE to this service,
	 * which goes through onStartCommand to togglePlay and pauses. Any other state only shows a
	 * toast, and a missing state does nothing, so playback does not resume by itself after the
	 * call.
	 */
	BroadcastReceiver onCallIncome = new BroadcastReceiver() {
		@SuppressLint("MissingPermission")
		public void onReceive(Context context, Intent intent) {
			String phoneIntentExtra = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
			if (isPlaying()) {
				if (phoneIntentExtra != null) {
					if (phoneIntentExtra.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) || phoneIntentExtra.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
						Intent mIntent = new Intent(context, PlayerService.class);
						mIntent.setAction(PlayerService.ACTION_TOGGLE);
						startService(mIntent);
						Toast.makeText(context, "there is an call!!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, "whoops!!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}
	};

	/**
	 * Fires when audio is about to go to the speaker, such as when headphones are unplugged. It
	 * toggles only while playWhenReady is true, so it can pause but never start playback.
	 */
	BroadcastReceiver onHeadPhoneDetect = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (exoPlayer.getPlayWhenReady()) {
				togglePlay();
			}
		}
	};

	/**
	 * Focus values not listed fall through the switch with no effect.
	 */
	AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = focusChange -> {
		switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				// Gaining focus resumes only playback that a focus loss paused; it never pauses,
				// and never resumes a pause by the user.
				if (pausedByFocus && !exoPlayer.getPlayWhenReady()) {
					togglePlay();
				}
				pausedByFocus = false;
				break;
			// A duck request pauses like a transient loss; it never starts paused playback.
			case AudioManager.AUDIOFOCUS_LOSS:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				if (isPlaying()) {
					togglePlay();
					pausedByFocus = true;
				}
				break;
		}
	};

	/**
	 * Reports false until onCreate() or getInstance() has set the static playerService.
	 */
	public Boolean isPlaying() {
		if (playerService == null) return false;
		if (exoPlayer != null) return exoPlayer.getPlayWhenReady();
		return false;
	}

	/**
	 * Actions outside the five constants match no case and do nothing.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {
			// A null intent or action makes this switch throw; the catch below swallows it.
			switch (intent.getAction()) {
				case ACTION_PLAY:
					startNewSong();
					break;
				case ACTION_TOGGLE:
					togglePlay();
					break;
				case ACTION_PREVIOUS:
					previous();
					break;
				case ACTION_NEXT:
					next();
					break;
				case ACTION_STOP:
					stop(intent);
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// START_NOT_STICKY keeps the system from recreating the killed service with a null
		// intent, which would leave it running with no track or notification.
		return START_NOT_STICKY;
	}

	/**
	 * Wraps after the verse count. Example with a count of "7": playPos 6 becomes 7, and playPos 7
	 * becomes 0. Position 0 is a valid track; the notification shows it without a verse number.
	 */
	private void next() {
		setBuffer(true);
		if (Constant.playPos < Integer.parseInt(App.getSuraCount(Constant.suraPos)))
			Constant.playPos += 1;
		else
			Constant.playPos = 0;
		startNewSong();
	}

	/**
	 * Mirrors next. With a count of "7", playPos 0 wraps to 7 and playPos 4 becomes 3.
	 */
	private void previous() {
		setBuffer(true);
		if (Constant.playPos > 0)
			Constant.playPos -= 1;
		else
			Constant.playPos = Integer.parseInt(App.getSuraCount(Constant.suraPos));
		startNewSong();
	}

	/**
	 * Does nothing when no player exists. The unregistrations have their own try, so if one fails
	 * the flag reset, player release, "stopped" event and removal of the foreground notification
	 * still run.
	 */
	private void stop(Intent intent) {
		if (exoPlayer != null) {
			try {
				mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
				unregisterReceiver(onCallIncome);
				unregisterReceiver(onHeadPhoneDetect);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					mAudioManager.unregisterAudioPlaybackCallback(audioPlaybackCallback);
				} else {
					mAudioManager.unregisterMediaButtonEventReceiver(componentName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Constant.isPlayed = false;
			stopExoPlayer();
			GlobalBus.getBus().postSticky(new MessageEvent(true, "stopped", Constant.suraPos, Constant.playPos));
			stopService(intent);
			stopForeground(true);
		}
	}

	/**
	 * stop calls this; onDestroy stops and releases the player itself without calling it.
	 */
	public void stopExoPlayer() {
		if (exoPlayer != null) {
			exoPlayer.setPlayWhenReady(false);
			exoPlayer.stop();
			exoPlayer.release();
			exoPlayer.removeListener(this);
		}
	}

	private void togglePlay() {
		// Any toggle ends a pause by focus loss, so a later gain does not undo the user's choice;
		// a focus loss sets the flag again after its own toggle.
		pausedByFocus = false;
		// The value is read back after it is set, so the bus event and the notification icon both
		// show the player's actual state.
		exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
		changePlayPause(exoPlayer.getPlayWhenReady());
		updateNotiPlay(exoPlayer.getPlayWhenReady());
	}

	@SuppressLint("WrongConstant")
	private void updateNotiPlay(boolean play) {
		try {
			if (play) {
				bigViews.setImageViewResource(R.id.play_pause_button, R.drawable.ic_btn_pause);
				smallViews.setImageViewResource(R.id.play_pause_button, R.drawable.ic_btn_pause);
			} else {
				bigViews.setImageViewResource(R.id.play_pause_button, R.drawable.ic_btn_play);
				smallViews.setImageViewResource(R.id.play_pause_button, R.drawable.ic_btn_play);
			}
			manager.notify(NOTIFICATION_ID, notification.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a "playicon" event carrying the new play state and the current sura and verse
	 * positions; any exception from the bus is caught and only printed.
	 */
	private void changePlayPause(boolean status) {
		try {
			GlobalBus.getBus().postSticky(new MessageEvent(status, "playicon", Constant.suraPos, Constant.playPos));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * isNewSong is set before the source changes, so the STATE_READY that follows takes the
	 * new-song branch. The notification is built right away, so the service goes foreground before
	 * the track is ready.
	 */
	private void startNewSong() {
		isNewSong = true;
		setBuffer(true);
		try {
			// The path joins the audio folder with the sura and verse numbers, each zero-padded to
			// three digits: suraPos 2 and playPos 5 give "002005.mp3".
			MediaItem mediaItem = MediaItem.fromUri(Uri.parse(String.format("%s%s", new LocalAudioManager(this).getPathAudio(), String.format(Locale.US, ("%03d%03d.mp3"), Constant.suraPos, Constant.playPos))));
			ProgressiveMediaSource mediaSource = new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this), new DefaultExtractorsFactory()).createMediaSource(mediaItem);
			GlobalBus.getBus().postSticky(new MessageEvent(true, "stopped", Constant.suraPos, Constant.playPos));
			exoPlayer.setMediaSource(mediaSource);
			exoPlayer.prepare();
			exoPlayer.setPlayWhenReady(true);
			createNoti();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Posts a "buffer" event: true when loading starts and false on STATE_READY or on a player
	 * error.
	 */
	private void setBuffer(boolean status) {
		GlobalBus.getBus().postSticky(new MessageEvent(status, "buffer", Constant.suraPos, Constant.playPos));
	}

	@SuppressLint({"WrongConstant", "UnspecifiedImmutableFlag"})
	private void createNoti() {
		PendingIntent pContentIntent;
		PendingIntent pNextIntent;
		PendingIntent pPlayPauseIntent;
		PendingIntent pPreviousIntent;
		PendingIntent pStopIntent;
		Intent i = new Intent(this, HomeActivity.class);
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_LAUNCHER);
		i.putExtra("isnoti", true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			pContentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pContentIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		Intent preIntent = new Intent(this, PlayerService.class);
		preIntent.setAction(ACTION_PREVIOUS);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			pPreviousIntent = PendingIntent.getService(this, 0, preIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pPreviousIntent = PendingIntent.getService(this, 0, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		Intent toggleIntent = new Intent(this, PlayerService.class);
		toggleIntent.setAction(ACTION_TOGGLE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			pPlayPauseIntent = PendingIntent.getService(this, 0, toggleIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pPlayPauseIntent = PendingIntent.getService(this, 0, toggleIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		Intent nextIntent = new Intent(this, PlayerService.class);
		nextIntent.setAction(ACTION_NEXT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			pNextIntent = PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pNextIntent = PendingIntent.getService(this, 0, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		Intent closeIntent = new Intent(this, PlayerService.class);
		closeIntent.setAction(ACTION_STOP);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			pStopIntent = PendingIntent.getService(this, 0, closeIntent, PendingIntent.FLAG_IMMUTABLE);
		} else {
			pStopIntent = PendingIntent.getService(this, 0, closeIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		}
		// Only-alert-once stops the many later notify calls for icon and title changes from
		// alerting the user again.
		notification = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.ic_notification).setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_c)).setPriority(NotificationCompat.PRIORITY_LOW).setTicker(getString(R.string.app_name)).setContentIntent(pContentIntent).setChannelId(CHANNEL_ID).setOnlyAlertOnce(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelName = getString(R.string.app_name);
			// The channel has to exist before notify and startForeground run on O and later;
			// creating it again on later tracks reuses the same ID.
			NotificationChannel chan = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
			manager.createNotificationChannel(chan);
		}
		bigViews = new RemoteViews(getPackageName(), R.layout.lyt_notification_large);
		// The large view gets all four buttons; the small one, which has its own layout from S on,
		// gets only play/pause and close.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
			smallViews = new RemoteViews(getPackageName(), R.layout.lyt_notification_small_sdk31);
		} else {
			smallViews = new RemoteViews(getPackageName(), R.layout.lyt_notification_small);
		}
		bigViews.setOnClickPendingIntent(R.id.play_pause_button, pPlayPauseIntent);
		bigViews.setOnClickPendingIntent(R.id.next_button, pNextIntent);
		bigViews.setOnClickPendingIntent(R.id.prev_button, pPreviousIntent);
		bigViews.setOnClickPendingIntent(R.id.close_button, pStopIntent);
		bigViews.setImageViewResource(R.id.play_pause_button, R.drawable.ic_btn_pause);
		bigViews.setTextViewText(R.id.artist_name, prefManager.getQoriName());

		smallViews.setOnClickPendingIntent(R.id.play_pause_button, pPlayPauseIntent);
		smallViews.setOnClickPendingIntent(R.id.close_button, pStopIntent);
		smallViews.setImageViewResource(R.id.play_pause_button, R.drawable.ic_btn_pause);
		smallViews.setTextViewText(R.id.artist_name, prefManager.getQoriName());

		// Verse 0 shows only "QS. " plus the sura name; any other verse adds " : " and its number,
		// such as "QS. <name> : 5".
		if (Constant.playPos == 0) {
			bigViews.setTextViewText(R.id.song_name, "QS. " + App.getSuraName(Constant.suraPos));
			smallViews.setTextViewText(R.id.song_name, "QS. " + App.getSuraName(Constant.suraPos));
		} else {
			bigViews.setTextViewText(R.id.song_name, "QS. " + App.getSuraName(Constant.suraPos) + " : " + Constant.playPos);
			smallViews.setTextViewText(R.id.song_name, "QS. " + App.getSuraName(Constant.suraPos) + " : " + Constant.playPos);
		}
		notification.setCustomContentView(smallViews).setCustomBigContentView(bigViews);
		manager.notify(NOTIFICATION_ID, notification.build());
		startForeground(NOTIFICATION_ID, notification.build());
	}

	/**
	 * Reuses the builder and views from createNoti without calling startForeground again. It posts
	 * once for the title and artist, then updateNotiPlay sets the icon and posts a second time.
	 */
	private void updateNoti() {
		if (Constant.playPos == 0) {
			bigViews.setTextViewText(R.id.song_name, "QS. " + App.getSuraName(Constant.suraPos));
			smallViews.setTextViewText(R.id.song_name, "QS. " + App.getSuraName(Constant.suraPos));
		} else {
			bigViews.setTextViewText(R.id.song_name, "QS. " + App.getSuraName(Constant.suraPos) + " : " + Constant.playPos);
			smallViews.setTextViewText(R.id.song_name, "QS. " + App.getSuraName(Constant.suraPos) + " : " + Constant.playPos);
		}
		bigViews.setTextViewText(R.id.artist_name, prefManager.getQoriName());
		smallViews.setTextViewText(R.id.artist_name, prefManager.getQoriName());
		manager.notify(NOTIFICATION_ID, notification.build());
		updateNotiPlay(exoPlayer.getPlayWhenReady());
	}

	@Override
	public void onDestroy() {
		try {
			exoPlayer.stop();
			exoPlayer.release();
			exoPlayer.removeListener(this);
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}
			try {
				mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
				unregisterReceiver(onCallIncome);
				unregisterReceiver(onHeadPhoneDetect);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
					mAudioManager.unregisterAudioPlaybackCallback(audioPlaybackCallback);
				} else {
					mAudioManager.unregisterMediaButtonEventReceiver(componentName);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * When a track ends, it stops if playPos equals the verse count and otherwise moves on. With a
	 * count of "7", ending verse 7 stops the service and ending verse 3 plays verse 4.
	 */
	@Override
	public void onPlaybackStateChanged(int state) {
		if (state == Player.STATE_ENDED) {
			// The last verse of the sura has finished, so playback stops instead of advancing
			if (Constant.playPos == Integer.parseInt(App.getSuraCount(Constant.suraPos))) {
				Intent mIntent = new Intent(PlayerService.this, PlayerService.class);
				mIntent.setAction(ACTION_STOP);
				stop(mIntent);
			} else {
				next();
			}
		} else if (state == Player.STATE_BUFFERING) {
			setBuffer(true);
		} else if (state == Player.STATE_READY) {
			setBuffer(false);
			if (isNewSong) {
				isNewSong = false;
				Constant.isPlayed = true;
				// Posts the bare sura position, with no MessageEvent around it, once each new
				// track is ready.
				GlobalBus.getBus().postSticky(Constant.suraPos);
				// The notification is built only if no builder exists yet; otherwise the existing
				// one gets the new title.
				if (notification == null) {
					createNoti();
				} else {
					updateNoti();
				}
			} else {
				updateNotiPlay(exoPlayer.getPlayWhenReady());
			}
		}
	}

	@Override
	public void onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int reason) {
		if (playWhenReady) {
			if (!mWakeLock.isHeld()) {
				// The wake lock is not reference counted and holds until released, so a single
				// release below or in onDestroy frees it, however often playWhenReady turned true.
				mWakeLock.acquire();
			}
		} else {
			if (mWakeLock.isHeld()) {
				mWakeLock.release();
			}
		}
	}

	@Override
	public void onPlayerError(@NonNull PlaybackException error) {
		exoPlayer.setPlayWhenReady(false);
		setBuffer(false);
		changePlayPause(false);
	}
}

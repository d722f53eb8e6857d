/*
 * Drives MainActivity under Robolectric by clicking the choice buttons, found by their label text,
 * and checks the scores, pictures, result texts, sounds and end-of-match dialog. setUp records
 * every MediaPlayer the activity creates in the order it is created, so a test notes
 * players.size() before a click to find the player that click makes. The phone's pick is not
 * fixed, so the round tests loop until every outcome or both match endings have been seen. A round
 * cap makes a failure end the test instead of hanging it.
 */
package com.garnetia.cfg.jokenpo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Filled by the create listener in creation order, so list indices match the order of sounds
     * the activity started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void setUp() {
        // The host is a phone that can play the app's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
        // Must be registered before the activity is built, or players created during setup would
        // be missed.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startsWithZeroScoresDefaultPickAndAnAdAskedFor() {
        assertEquals("0", text(R.id.txtScoreUsuario));
        assertEquals("0", text(R.id.txtScoreAndroid));
        assertEquals(R.drawable.padrao, shown(R.id.imgEscolhaApp));
        // The banner only gets a nonzero minimum height inside loadAd, so this shows the activity
        // requested an ad.
        assertTrue(activity.findViewById(R.id.adView).getMinimumHeight() > 0);
    }

    @Test
    public void eachRoundFollowsTheRules() {
        String[] choices = {"Pedra", "Papel", "Tesoura"};
        List<Integer> picks = Arrays.asList(R.drawable.pedra, R.drawable.papel, R.drawable.tesoura);
        int[] emoticons = {R.drawable.emoticons_suspicious, R.drawable.emoticons_smile, R.drawable.emoticons_sad};
        int[] texts = {R.string.txt_empatou, R.string.txt_venceu, R.string.txt_perdeu};
        Set<Integer> outcomes = new HashSet<>();
        for (int round = 0; round < 300 && outcomes.size() < 3; round++) {
            int usuario = round % 3;
            String scoreUsuario = text(R.id.txtScoreUsuario);
            String scoreAndroid = text(R.id.txtScoreAndroid);
            // The click sound is the first player this click creates, so its index is the current
            // size.
            int sound = players.size();
            play(choices[usuario]);
            assertTrue(played(sound, R.raw.click));
            // indexOf returns -1 for the default picture, which is not in picks.
            int app = picks.indexOf(shown(R.id.imgEscolhaApp));
            if (app < 0) {
                continue; // the round ended a match, which puts back the default pick
            }
            // 0: draw, 1: the player wins, 2: the phone wins (each option beats the one before it).
            int outcome = (usuario - app + 3) % 3;
            outcomes.add(outcome);
            assertEquals(emoticons[outcome], shown(R.id.img_resultado));
            assertEquals(activity.getString(texts[outcome]), text(R.id.txtResultado));
            assertEquals(outcome == 1 ? next(scoreUsuario) : scoreUsuario, text(R.id.txtScoreUsuario));
            assertEquals(outcome == 2 ? next(scoreAndroid) : scoreAndroid, text(R.id.txtScoreAndroid));
        }
        assertEquals(3, outcomes.size());
        assertSoundsReleasedOnceOver();
    }

    @Test
    public void tenPointsEndTheMatchWithItsDialog() {
        Set<Boolean> ends = new HashSet<>();
        // Always playing Pedra still lets either side reach ten, and the loop runs until both a
        // won and a lost match are seen.
        for (int round = 0; round < 3000 && ends.size() < 2; round++) {
            String scoreUsuario = text(R.id.txtScoreUsuario);
            String scoreAndroid = text(R.id.txtScoreAndroid);
            play("Pedra");
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog stays the one dismissed in an earlier match, so only a showing
            // dialog means this round ended a match.
            if (dialog == null || !dialog.isShowing()) {
                continue;
            }
            // Only the winner layout holds btnWinner, so its presence tells which side won.
            boolean won = dialog.findViewById(R.id.btnWinner) != null;
            // The winning side had 9 before this round, and its tenth point reset both scores to
            // 0.
            assertEquals("9", won ? scoreUsuario : scoreAndroid);
            assertEquals("0", text(R.id.txtScoreUsuario));
            assertEquals("0", text(R.id.txtScoreAndroid));
            assertEquals(R.drawable.padrao, shown(R.id.imgEscolhaApp));
            assertTrue(played(players.size() - 1, won ? R.raw.you_win : R.raw.game_over));

            dialog.findViewById(won ? R.id.txtCloseWinner : R.id.txtCloseLoser).performClick();
            assertFalse(dialog.isShowing());
            // Shown again so the second button's dismissal is checked too.
            dialog.show();
            dialog.findViewById(won ? R.id.btnWinner : R.id.btnLoser).performClick();
            assertFalse(dialog.isShowing());
            ends.add(won);
        }
        assertEquals(2, ends.size());
        assertSoundsReleasedOnceOver();
    }

    @Test
    public void tenTapsInARowOnThePlayerShowClara() {
        View usuario = activity.findViewById(R.id.imgUsuario);
        for (int tap = 0; tap < 9; tap++) {
            usuario.performClick();
        }
        // A played round breaks the run of taps, so the tenth tap below must not show Clara.
        play("Papel");
        usuario.performClick();
        assertNotEquals(R.drawable.clara, shown(R.id.imgUsuario));

        for (int tap = 0; tap < 9; tap++) {
            usuario.performClick();
        }
        assertEquals(R.drawable.clara, shown(R.id.imgUsuario));
    }

    private void play(String choice) {
        ArrayList<View> buttons = new ArrayList<>();
        // Matching is by contained text, so the first view found must be the intended button.
        activity.getWindow().getDecorView().findViewsWithText(buttons, choice, View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    private boolean played(int player, int sound) {
        ShadowMediaPlayer shadow = players.get(player);
        // Compares against the android.resource URI built from the package name and the raw
        // resource id.
        return shadow.getState() == ShadowMediaPlayer.State.STARTED && shadow.getDataSource().equals(
                DataSource.toDataSource("android.resource://" + activity.getPackageName() + "/" + sound));
    }

    private void assertSoundsReleasedOnceOver() {
        // Two seconds of main-looper time lets each player's completion run, after which every
        // player must have been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (ShadowMediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, player.getState());
        }
    }

    private int shown(int id) {
        // The shadow keeps the resource id the drawable was loaded from, which is compared with
        // R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String next(String score) {
        // Throws NumberFormatException if the score text is not a whole number.
        return Integer.toString(Integer.parseInt(score) + 1);
    }
}

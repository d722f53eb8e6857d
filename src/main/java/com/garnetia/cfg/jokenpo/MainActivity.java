/*
 * Plays a rock-paper-scissors round each time the player taps one of three choices. Each round
 * plays a click sound, picks the app's move at random, shows its picture, then updates the
 * matching score, result face and text. The two scores and a tap counter are fields kept across
 * rounds. When either score reaches 10, both scores reset and a winner or loser dialog opens with
 * its own sound. onCreate must run first, since it loads the banner ad and creates the two dialogs
 * that later rounds show.
 */
package com.garnetia.cfg.jokenpo;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Random;

public class MainActivity extends AppCompatActivity {

    /**
     * Points for the player and the app; both go back to 0 as soon as either one reaches 10.
     */
    int scoreUsuario = 0;
    int scoreAndroid = 0;
    /**
     * Taps on the view wired to contaClick since the last round; every round clears it.
     */
    int conta = 0;
    Dialog dialogWinner;
    Dialog dialogLoser;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(this, getString(R.string.admob_appid));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Each dialog is created once here and reused; its layout and listeners are set again
        // every time it is shown.
        dialogWinner = new Dialog(this);
        dialogLoser = new Dialog(this);
    }

    /**
     * On the tenth tap with no round in between, the player image changes. More taps set the same
     * image again. A later round resets the count but not the image.
     */
    public void contaClick(View view) {
        conta++;
        if (conta >= 10) {
            ImageView img = findViewById(R.id.imgUsuario);
            img.setImageResource(R.drawable.clara);
        }
    }

    public void selecionadoPedra(View view) {
        this.opcaoSelecionada("Pedra");
    }

    public void selecionadoPapel(View view) {
        this.opcaoSelecionada("Papel");
    }

    public void selecionadoTesoura(View view) {
        this.opcaoSelecionada("Tesoura");
    }

    /**
     * escolhaUsuario is expected to be one of "Pedra", "Papel" or "Tesoura", the same strings used
     * in opcoes and the comparisons below.
     */
    public void opcaoSelecionada(String escolhaUsuario) {

        MediaPlayer mp = MediaPlayer.create(this, R.raw.click);
        // Frees the player once the sound ends, so the new player made on each tap does not stay
        // allocated.
        mp.setOnCompletionListener(MediaPlayer::release);
        mp.start();

        ImageView imgResultado = findViewById(R.id.img_resultado);
        ImageView imagemEscolhaApp = findViewById(R.id.imgEscolhaApp);
        TextView txtResultado = findViewById(R.id.txtResultado);

        String[] opcoes = {"Pedra", "Papel", "Tesoura"};
        Random randomico = new Random();
        // nextInt(3) returns 0, 1 or 2 with equal chance, so it always indexes a valid entry of
        // opcoes.
        int numero = randomico.nextInt(3);
        String escolhaApp = opcoes[numero];

        switch (escolhaApp) {
            case "Pedra":
                imagemEscolhaApp.setImageResource(R.drawable.pedra);
                break;
            case "Papel":
                imagemEscolhaApp.setImageResource(R.drawable.papel);
                break;
            case "Tesoura":
                imagemEscolhaApp.setImageResource(R.drawable.tesoura);
                break;
        }

        //Usuário perdeu
        if ((escolhaApp == "Tesoura" && escolhaUsuario == "Papel")
                || (escolhaApp == "Papel" && escolhaUsuario == "Pedra")
                || (escolhaApp == "Pedra" && escolhaUsuario == "Tesoura")) {

            scoreAndroid++;
            TextView scAndroid = findViewById(R.id.txtScoreAndroid);
            scAndroid.setText(Integer.toString(scoreAndroid));

            imgResultado.setImageResource(R.drawable.emoticons_sad);
            txtResultado.setText(R.string.txt_perdeu);

            // Checked right after the increment, so the tenth point ends the match. For example,
            // scoreAndroid goes from 9 to 10, zeraPlacar sets both scores to 0, and the loser
            // dialog and sound follow.
            if (scoreAndroid == 10) {
                zeraPlacar();
                ShowDialogLoser();
                mp = MediaPlayer.create(this, R.raw.game_over);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
        }
        //Usuário venceu
        else if ((escolhaUsuario == "Tesoura" && escolhaApp == "Papel")
                || (escolhaUsuario == "Papel" && escolhaApp == "Pedra")
                || (escolhaUsuario == "Pedra" && escolhaApp == "Tesoura")) {

            scoreUsuario++;
            TextView scUsuario = findViewById(R.id.txtScoreUsuario);
            scUsuario.setText(Integer.toString(scoreUsuario));

            imgResultado.setImageResource(R.drawable.emoticons_smile);
            txtResultado.setText(R.string.txt_venceu);

            if (scoreUsuario == 10) {
                // Scores are reset before the dialog opens, so the board already reads 0 to 0
                // behind it.
                zeraPlacar();
                ShowDialogWinner();
                mp = MediaPlayer.create(this, R.raw.you_win);
                mp.setOnCompletionListener(MediaPlayer::release);
                mp.start();
            }
        }
        //Empatou
        else {
            imgResultado.setImageResource(R.drawable.emoticons_suspicious);
            txtResultado.setText(R.string.txt_empatou);
        }

        // Because every round clears the counter, the ten taps in contaClick must all come between
        // two rounds.
        conta = 0;

    }

    /**
     * Resets both scores and their text views to 0 and restores the default image for the app's
     * move. The result face and text from the last round stay as they were.
     */
    private void zeraPlacar() {
        scoreUsuario = 0;
        scoreAndroid = 0;
        ImageView imagemEscolhaApp = findViewById(R.id.imgEscolhaApp);
        imagemEscolhaApp.setImageResource(R.drawable.padrao);

        TextView txtScoreUsuario = findViewById(R.id.txtScoreUsuario);
        txtScoreUsuario.setText(Integer.toString(0));

        TextView txtScoreAndroid = findViewById(R.id.txtScoreAndroid);
        txtScoreAndroid.setText(Integer.toString(0));
    }

    /**
     * The close text and the play button both only dismiss the dialog, since the scores were
     * already reset before it opens.
     */
    private void ShowDialogLoser() {
        dialogLoser.setContentView(R.layout.activity_dialog_loser);

        TextView txtClose = dialogLoser.findViewById(R.id.txtCloseLoser);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoser.dismiss();
            }
        });

        Button btnPlay = dialogLoser.findViewById(R.id.btnLoser);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogLoser.dismiss();
            }
        });

        // A transparent window background lets only the layout's own drawing show around the
        // content.
        dialogLoser.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogLoser.show();
    }

    /**
     * Works like ShowDialogLoser, but uses the winner layout and its own close and button ids.
     */
    private void ShowDialogWinner() {
        dialogWinner.setContentView(R.layout.activity_dialog_winner);

        TextView txtClose = dialogWinner.findViewById(R.id.txtCloseWinner);
        txtClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWinner.dismiss();
            }
        });

        Button btnPlay = dialogWinner.findViewById(R.id.btnWinner);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogWinner.dismiss();
            }
        });

        dialogWinner.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWinner.show();
    }
}

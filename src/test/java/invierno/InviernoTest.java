/*
 * Plays the invierno levels through the Partida helper under Robolectric. The three NivelPrueba
 * levels are won and lead on. NivelPruebaCuadro stores its remaining time as the season 1, level 1
 * score, and its left button opens SplashActivity with nivel "2". Nivel1 starts with balls valued
 * 1 to 4 that move on each frame.
 */
package invierno;

import static cerebro.funde.ale.fundecerebro.Partida.puntuacion;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import cerebro.funde.ale.fundecerebro.Circulo;
import cerebro.funde.ale.fundecerebro.Nivel1;
import cerebro.funde.ale.fundecerebro.Partida;
import cerebro.funde.ale.fundecerebro.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InviernoTest {

    @Test
    public void nivelPruebaPlaysToLevelTwo() {
        new Partida(NivelPrueba.class).ganaYSigue(1, 1, "2");
    }

    @Test
    public void nivelPrueba2PlaysToLevelThree() {
        new Partida(NivelPrueba2.class).ganaYSigue(1, 2, "3");
    }

    @Test
    public void nivelPrueba3PlaysToTheSeasonList() {
        new Partida(NivelPrueba3.class).ganaYSigue(1, 3, "4");
    }

    @Test
    public void nivelPruebaCuadroPlaysToLevelTwoFromItsLeftButton() {
        Partida partida = new Partida(NivelPruebaCuadro.class);
        partida.juega();
        // The score stored for season 1, level 1 must equal the time that was left when the level
        // was won.
        assertEquals(partida.entero("tiempoRestante"), puntuacion(1, 1));

        Intent splash = partida.boton(0, Partida.ANCHO / 2);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("2", splash.getStringExtra("nivel"));
    }

    @Test
    public void nivel1DrawsFourNumberedBallsMoving() {
        Partida partida = new Partida(Nivel1.class);
        Circulo[] bolas = partida.bolas();
        for (int i = 0; i < 4; i++) {
            assertEquals(i + 1, bolas[i].valor);
        }
        int x = bolas[0].pos_x;
        partida.dibuja();
        // One frame moves the first ball by exactly its velocidad_x, so a ball at x 100 with speed
        // 5 must then be at 105.
        assertEquals(x + bolas[0].velocidad_x, bolas[0].pos_x);
    }
}

/*
 * Plays the primavera levels, season 3, through Partida. Each level is won and leads on, and a
 * remaining time of exactly 20 still unlocks the next level. A ball left untouched flies off with
 * a life, and the earlier seasons' flags add lives.
 */
package primavera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cerebro.funde.ale.fundecerebro.Circulo;
import cerebro.funde.ale.fundecerebro.Partida;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrimaveraTest {

    @Test
    public void nivelP1PlaysToLevelTwo() {
        new Partida(NivelP1.class).ganaYSigue(3, 1, "2");
    }

    @Test
    public void nivelP2PlaysToLevelThree() {
        new Partida(NivelP2.class).ganaYSigue(3, 2, "3");
    }

    @Test
    public void nivelP3PlaysToTheSeasonList() {
        new Partida(NivelP3.class).ganaYSigue(3, 3, "4");
    }

    @Test
    public void exactlyTwentyPointsGoOnToTheNextLevel() {
        Class<?>[] niveles = {NivelP1.class, NivelP2.class};
        for (int i = 0; i < niveles.length; i++) {
            Partida partida = new Partida(niveles[i].asSubclass(android.app.Activity.class));
            partida.juega();
            // Overwrites the remaining time after the win, so the next frame judges the boundary
            // value 20; NivelP1's button must carry "2" and NivelP2's "3".
            partida.pon("tiempoRestante", 20);
            partida.dibuja();
            assertEquals("" + (i + 2), partida.boton().getStringExtra("nivel"));
        }
    }

    @Test
    public void theNextBallFliesOffWithALifeWhenNoRightTapComes() throws Exception {
        Partida partida = new Partida(NivelP1.class);
        Circulo primera = partida.siguiente();
        int numero = primera.valor;

        // eight seconds with no right tap: the level's timer raises salir on its next tick
        partida.pon("segundos", 8);
        // Polls up to 2.5 s for salir to become 1. The frame after must mark the first ball with
        // status 3 and leave 2 lives. It must also move on to a higher-numbered ball that scores
        // when tapped.
        for (int i = 0; i < 25 && partida.entero("salir") != 1; i++) {
            Thread.sleep(100);
        }
        partida.dibuja();

        assertEquals(3, primera.status);
        assertEquals(2, partida.entero("vidas"));
        Circulo segunda = partida.siguiente();
        assertTrue(numero < segunda.valor);
        partida.toca(segunda);
        assertEquals(1, partida.entero("puntos"));
    }

    @Test
    public void inviernoAndOtonoGivePrimaveraAnExtraLifeEach() {
        Partida.vidaExtra("inviernovida", "otonovida");
        assertEquals(5, new Partida(NivelP1.class).entero("vidas"));
    }
}

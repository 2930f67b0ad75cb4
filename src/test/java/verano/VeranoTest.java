/*
 * Plays the verano levels, season 4. NivelPV1 to NivelPV3 are won and lead on, and NivelV1 to
 * NivelV3 are won through boton(0, ANCHO / 2), the last one leading to "4". The ball numbers swap
 * places mid-game, and earlier seasons' flags add lives.
 */
package verano;

import static org.junit.Assert.assertEquals;

import cerebro.funde.ale.fundecerebro.Circulo;
import cerebro.funde.ale.fundecerebro.Partida;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VeranoTest {

    @Test
    public void nivelPV1PlaysToLevelTwo() {
        new Partida(NivelPV1.class).ganaYSigue(4, 1, "2");
    }

    @Test
    public void nivelPV2PlaysToLevelThree() {
        new Partida(NivelPV2.class).ganaYSigue(4, 2, "3");
    }

    @Test
    public void nivelPV3ShowsItsBadgeAndPlaysToTheSeasonList() {
        Partida partida = new Partida(NivelPV3.class);
        partida.dibuja();
        partida.muestraInsignia(3);
        partida.ganaYSigue(4, 3, "4");
    }

    @Test
    public void nivelV1V2V3PlayThroughFromTheirNextButton() {
        Class<?>[] niveles = {NivelV1.class, NivelV2.class, NivelV3.class};
        for (int i = 0; i < niveles.length; i++) {
            Partida partida = new Partida(niveles[i].asSubclass(android.app.Activity.class));
            partida.juega();
            assertEquals(partida.entero("tiempoRestante"), Partida.puntuacion(4, i + 1));
            // The third level's button carries "4", as the other seasons' last levels do, while
            // the first two carry "2" and "3".
            assertEquals(i == 2 ? "4" : "" + (i + 2), partida.boton(0, Partida.ANCHO / 2).getStringExtra("nivel"));
        }
    }

    private static List<Integer> numeros(Partida partida) {
        List<Integer> numeros = new ArrayList<Integer>();
        for (Circulo bola : partida.bolas()) {
            numeros.add(bola.valor);
        }
        return numeros;
    }

    @Test
    public void numbersChangePlacesAndTheOrderStillCompletes() throws Exception {
        Partida partida = new Partida(NivelPV1.class);
        List<Integer> antes = numeros(partida);

        // After cambiarValor is set to 6, the poll waits up to 2.5 s for the numbers to change.
        // The new order must be the old one reversed, e.g. [1, 2, 3, 4] becomes [4, 3, 2, 1], and
        // the level must still be winnable.
        partida.pon("cambiarValor", 6);
        for (int i = 0; i < 25 && numeros(partida).equals(antes); i++) {
            Thread.sleep(100);
        }
        List<Integer> despues = numeros(partida);
        Collections.reverse(antes);
        assertEquals(antes, despues);

        partida.ganaYSigue(4, 1, "2");
    }

    @Test
    public void earlierSeasonsGiveVeranoExtraLives() {
        Partida.vidaExtra("primaveravida", "otonovida");
        assertEquals(5, new Partida(NivelPV2.class).entero("vidas"));
        assertEquals(5, new Partida(NivelPV3.class).entero("vidas"));
        // PV1's 6 lives only add up if this call's flag counts together with the two flags set
        // before.
        Partida.vidaExtra("inviernovida");
        assertEquals(6, new Partida(NivelPV1.class).entero("vidas"));
    }
}

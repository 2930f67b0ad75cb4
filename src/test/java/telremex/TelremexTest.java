package telremex;

import cerebro.funde.ale.fundecerebro.Partida;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelremexTest {

    @Test
    public void nivelO1PlaysToLevelTwo() {
        new Partida(NivelO1.class).ganaYSigue(2, 1, "2");
    }

    @Test
    public void nivelO2PlaysToLevelThree() {
        new Partida(NivelO2.class).ganaYSigue(2, 2, "3");
    }

    @Test
    public void nivelO3ShowsItsBadgeAndPlaysToTheSeasonList() {
        Partida partida = new Partida(NivelO3.class);
        partida.dibuja();
        partida.muestraInsignia(3);

        partida.ganaYSigue(2, 3, "4");
    }
}

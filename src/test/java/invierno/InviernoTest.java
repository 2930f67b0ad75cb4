package invierno;

import static cerebro.funde.ale.fundecerebro.Partida.puntuacion;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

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
        assertEquals(partida.entero("prueba"), puntuacion(1, 1));

        Intent splash = partida.boton(0, Partida.ANCHO / 2);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("2", splash.getStringExtra("nivel"));
    }
}

/*
 * Holds one circle's bitmap, integer position and velocity, and status, explosion and valor
 * values. The fields are public, so the getters and setters are only one way to reach the same
 * state.
 */
package cerebro.funde.ale.fundecerebro;

import android.graphics.Bitmap;

public class Circulo {

    public int pos_x;
    public int pos_y;
    public int velocidad_x;
    public int velocidad_y;
    public Bitmap bitmap;
    public int status;
    public int explosion;
    public int valor;

    /**
     * Stores the bitmap reference as given and uses ax and ay as the velocity. Status and
     * explosion always start at 0.
     */
    public Circulo(Bitmap bitmap, int x, int y, int ax, int ay, int valor)
    {
        this.bitmap = bitmap;
        pos_x = x;
        pos_y = y;
        velocidad_x = ax;
        velocidad_y = ay;
        status = 0;
        explosion = 0;
        this.valor = valor;
    }
    public int getPosx() { return pos_x; }
    public int getPosy() { return pos_y; }
    public int getVelocidadx() { return velocidad_x;}
    public int getVelocidady() { return velocidad_y;}
    public int getExplosion() { return explosion; }
    public Bitmap getBitmap() { return bitmap; }

    public void setVelocidadx(int velocidad_x)
    {
        this.velocidad_x = velocidad_x;
    }
    public void setVelocidady(int velocidad_y)
    {
        this.velocidad_y = velocidad_y;
    }
    public void setPosx(int x){
        this.pos_x=x;
    }
    public void setPosy(int y){
        this.pos_y=y;
    }


    public void setExplosion(int expl) { explosion = expl; }





}

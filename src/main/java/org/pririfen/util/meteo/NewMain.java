/*
 * Draws white bold text on a black 100 by 50 pixel image and saves it as saved.png in the working
 * directory; main creates an instance and runs execute.
 */
package org.pririfen.util.meteo;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

/**
 *
 * Ce fichier permet de générer les png.
 *
 *
 */
public class NewMain {

    public static void main(String[] args) {
        NewMain main = new NewMain();
        main.execute();

    }

    private void execute() {
        try {
            BufferedImage off_Image = new BufferedImage(100, 50,
                    BufferedImage.TYPE_INT_ARGB);
            Graphics2D graphics = off_Image.createGraphics();
            graphics.setColor(Color.black);
            graphics.fillRect(0, 0, 100, 50);
            graphics.setColor(Color.white);
            Font f2 = new Font("Helvetica", Font.BOLD, 14);
            graphics.setFont(f2);
            // drawString does not break lines at "\n", so each call draws on one baseline; the
            // baselines at y=20 and y=30 are 10 pixels apart with a 14-point font.
            graphics.drawString("H1ll\nWorld", 10, 20);
            graphics.drawString("H1ll\nWorld", 10, 30);

            File outputfile = new File("saved.png");
            ImageIO.write(off_Image, "png", outputfile);
        } catch (IOException ex) {
            // An IOException from writing the file is logged at SEVERE and not rethrown.
            Logger.getLogger(NewMain.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
}

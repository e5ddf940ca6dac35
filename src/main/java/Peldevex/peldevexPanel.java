package Peldevex;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Random;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class peldevexPanel extends JPanel {

    JLabel me;
    ImageIcon pic;

    JLabel traffic;
    ImageIcon otherCar;

    int size = 80;
    int x = 600;
    int y = 450;
    int trafficX = 600;
    int trafficY = 5;
    int oldHeight;
    int oldWidth;

    int rightWall = 800;
    int leftWall = 800;
    int speed = 0;

    boolean p1Right = false;
    boolean p1Left = false;
    boolean p1stop = false;
    boolean p1go = false;

    private int dashYOffset = 0;
    Random rand;

    int startY = getHeight() / 20;

    public peldevexPanel() {
        // Panel setup
        setPreferredSize(new Dimension(1500, 800));
        setBackground(new Color(160, 50, 250));
        // Null layout lets setBounds place the car labels absolutely; a layout manager would
        // override those bounds.
        setLayout(null);
        // The panel needs keyboard focus for the key listener to receive arrow keys.
        setFocusable(true);
        // Load the player's car image
        pic = new ImageIcon(getClass().getResource("/redcar.png"));

        // Read before resizing, so these keep the image's native size.
        oldHeight = pic.getIconHeight();

        oldWidth = pic.getIconWidth();



        // Scale the image to 250x250
        pic = resize(pic, 250, 250);


        // Put it on a JLabel and set its bounds
        me = new JLabel(pic);
        me.setBounds(x, y, 250, 250);
        add(me);
        // Other cars
        rand = new Random();

        otherCar = new ImageIcon(getClass().getResource("/greencar.png"));
        otherCar = resize(otherCar, 250, 250);
        traffic = new JLabel(otherCar);
        traffic.setBounds(trafficX, trafficY, 250, 250);

        // Swing timer: fires every 10 ms on the event thread, so it may update the labels
        // directly.
        Timer timer = new Timer(10, e -> {

                    // Traffic moves 6 px per tick and halts once trafficY reaches 1000.
                    if (trafficY <1000){
                        trafficY = trafficY + 6;
                        traffic.setBounds(trafficX, trafficY, 250, 250);
                    }


                    if (p1Right) {
                        x += 10;
                    } else if (p1Left) {
                        x -= 10;
                    }
                    // Up adds 1 per tick up to 100; otherwise speed falls by 1 per tick to 0, so
                    // full speed takes 100 ticks (about one second).
                    if (p1go && speed < 100) {
                        speed++;

                    } else if (speed > 0) {
                        speed--;

                    }
                    // About a 1-in-10 chance each tick; adding a component already in this panel
                    // moves it rather than duplicating it.
                    if(rand.nextInt(10) == 2){
                        add(traffic);
                    }
                    dashYOffset += speed;

                    // Adjust this value if your dash pattern changes.
                    int dashGapTotal = 110;

                    // Wraps the offset after each tick, keeping the remainder; e.g. 95 plus speed 20
                    // gives 115, which wraps to 5.
                    if (dashYOffset >= dashGapTotal) {
                        dashYOffset -= dashGapTotal;
                    }

                    me.setBounds(x, y, 250, 250);

                }
        );
        timer.start();

        addKeyListener(new KeyListener() {
            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_RIGHT -> p1Right = true;
                    case KeyEvent.VK_LEFT -> p1Left = true;
                    case KeyEvent.VK_UP -> p1go = true;
                    case KeyEvent.VK_DOWN -> p1stop = true;
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                switch (e.getKeyCode()) {
                    case KeyEvent.VK_RIGHT -> p1Right = false;
                    case KeyEvent.VK_LEFT -> p1Left = false;
                    case KeyEvent.VK_UP -> p1go = false;
                    case KeyEvent.VK_DOWN -> p1stop = false;
                }
            }
        });
    }

    @Override
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;

        int[] xPoints = {400, 800, 1000, 200};
        int[] yPoints = {0, 0, 800, 800};

        // Set the color for the trapezoid
        g2d.setColor(Color.BLACK);

        // Draw the filled trapezoid
        g2d.fillPolygon(xPoints, yPoints, xPoints.length);

            // White dash parameters

            g2d.setColor(Color.WHITE);
            int dashLength = 30;
            int dashGap = 80;
            int baseDashWidth = 20;           // Initial dash width at the top
            // 600 is the road's horizontal center at every height (400–800 at the top, 200–1000 at
            // the bottom), so dashes stay on the centerline.
            int fixedCenterX = 600;            // Fixed center position (adjust as needed)

            // The first dash is offset by the scrolling distance (dashYOffset)
            int startY = getHeight() / 20;     // Start dashes slightly down from the top
            // Dashes repeat every 110 px (30 + 80); the offset modulo that shifts the pattern as
            // speed accumulates.
            for (int y = startY + (dashYOffset % (dashLength + dashGap)); y < getHeight(); y += dashLength + dashGap) {
                // Compute a scale factor based on how far down the panel this dash is.
                // It goes from 1.0 at the top to (1.0 + 1.25) at the bottom.
                float scale = 1.0f + ((float) y / getHeight()) * 1.25f;
                int scaledLength = (int) (dashLength * scale);
                int scaledWidth = (int) (baseDashWidth * scale);

                // Calculate xPos based on a fixed center so that the widening is symmetric.
                // The dash is drawn starting at xPos and with width scaledWidth.
                int xPos = fixedCenterX - (scaledWidth / 2);

                // Draw the dash at the current scaled dimensions and position
                g2d.fillRect(xPos, y, scaledWidth, scaledLength);
                repaint();
            }
        }

    public ImageIcon resize(ImageIcon icon, int w, int h) {
        Image image = icon.getImage();
        // Stretches to exactly w×h, ignoring the aspect ratio.
        Image newImage = image.getScaledInstance(w, h, Image.SCALE_SMOOTH);
        return new ImageIcon(newImage);
    }
}

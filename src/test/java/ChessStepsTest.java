/*
 * Tests drive the ChessSteps applet without a browser. The Host stub hands it the JNLP's
 * parameters and a chosen document base, and the tests then call its mouse handlers at button
 * positions and read its board, move counters and flags. Timed tests show the applet in a real
 * Frame and poll with await, since autoplay and image loading happen off the test thread. Each
 * test starts with init, and show must follow init when a test needs the applet running.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ChessStepsTest {

    /**
     * A relative path, so the tests expect to run with the project root as working directory.
     */
    static final File WEB=new File("src/main/web");

    /** Plays the applet host: the JNLP's parameters, a document base folder, images through the Toolkit. */
    static class Host implements AppletStub, AppletContext {
        final Map<String,String> params=new HashMap<>();
        final URL base;
        String status;

        /**
         * Parameters always come from the JNLP under WEB, but the document base is the given
         * folder, so a test can point the applet at its own ChessSteps.txt while keeping the
         * shipped parameters.
         */
        Host(File folder) throws Exception {
            base=folder.toURI().toURL();
            NodeList list=DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File(WEB,"ChessSteps.jnlp")).getElementsByTagName("param");
            for (int i=0;i<list.getLength();i++) {
                Element param=(Element)list.item(i);
                // A repeated parameter name keeps only its last value.
                params.put(param.getAttribute("name"),param.getAttribute("value"));
            }
        }

        public boolean isActive() { return true; }
        public URL getDocumentBase() { return base; }
        public URL getCodeBase() { return base; }
        public String getParameter(String name) { return params.get(name); }
        public AppletContext getAppletContext() { return this; }
        public void appletResize(int width,int height) { }
        public AudioClip getAudioClip(URL url) { return null; }
        /**
         * Toolkit images load lazily, so pieces may not be drawable right after init;
         * piecesAreDrawnWithTheirSidesImages waits on imagesLoaded for this reason.
         */
        public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
        public Applet getApplet(String name) { return null; }
        public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
        public void showDocument(URL url) { }
        public void showDocument(URL url,String target) { }
        /**
         * Kept so a test can read the last status text the applet set.
         */
        public void showStatus(String status) { this.status=status; }
        public void setStream(String key,InputStream stream) { }
        public InputStream getStream(String key) { return null; }
        public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
    }

    @Rule public TemporaryFolder temp=new TemporaryFolder();

    final ChessSteps applet=new ChessSteps();
    Host host;
    Frame frame;

    /**
     * Setting stepdelay before init lets timed tests shorten autoplay steps; null leaves the JNLP
     * value. The stub and size must be in place before init runs.
     */
    void init(File folder,String stepDelay) throws Exception {
        host=new Host(folder);
        if (stepDelay!=null) host.params.put("stepdelay",stepDelay);
        applet.setStub(host);
        applet.setSize(250,250);
        applet.init();
    }

    /** Shows the applet in a frame and starts it, as a host does once init() has run. */
    void show() throws Exception {
        // An unregistered copy shows its notice, which takes the clicks, in the first 20 seconds of
        // every tenth minute: wait that out.
        for (Calendar now=Calendar.getInstance();
             now.get(Calendar.MINUTE)%10==0 && now.get(Calendar.SECOND)<=20 || now.get(Calendar.MINUTE)%10==9 && now.get(Calendar.SECOND)>=50;
             now=Calendar.getInstance()) Thread.sleep(500);
        // With a null layout the applet keeps the 250 by 250 size given in init, placed at the
        // frame's origin.
        frame=new Frame();
        frame.setLayout(null);
        frame.add(applet);
        frame.setSize(300,320);
        frame.setVisible(true);
        applet.start();
    }

    @After
    public void close() {
        applet.stop();
        // frame is null when a test never called show.
        if (frame!=null) frame.dispose();
    }

    /**
     * Buttons sit in a column at x 226, 16 pixels apart from y 38: 0 back, 1 play, 2 forward, 3
     * stop, 4 rewind, as the tests use them. The move comes first so the hover state matches the
     * press.
     */
    void press(int button) {
        applet.mouseMove(null,226,38+16*button);
        applet.mouseDown(null,226,38+16*button);
    }

    int at(String square) {
        // Positive codes are White and negative Black, e.g. 1 for a king, 2 a queen, 6 a pawn, 0
        // an empty square.
        return applet.board.pieces[applet.squareIndex(square)];
    }

    /**
     * Polls every 10 ms and fails with "timed out" after 20 seconds.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end=System.currentTimeMillis()+20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out",System.currentTimeMillis()<end);
            Thread.sleep(10);
        }
    }

    @Test
    public void initLoadsTheHeaderPositionAndEveryMove() throws Exception {
        init(WEB,null);
        assertEquals(1,at("E1"));
        assertEquals(-2,at("D8"));
        assertEquals(6,at("A2"));
        assertEquals(0,at("E4"));
        // -1 means the header position is shown and no move has been made yet.
        assertEquals(13,applet.moveCount);
        assertEquals(-1,applet.currentMove);
    }

    @Test
    public void forwardMakesTheNextMoveAndStartsAgainAfterTheLast() throws Exception {
        init(WEB,null);
        press(2);
        assertEquals("[ White Pawn: E2 - E4 ]",applet.moveText);
        assertEquals(6,at("E4"));
        assertEquals(0,at("E2"));
        for (int i=1;i<13;i++) press(2);
        assertEquals("[ White Knight: C3 - D5 ]",applet.moveText);
        // Past the last move, forward starts again: the board returns to the header position and
        // move 0 is made, so D1 holds its queen again.
        press(2);
        assertEquals(0,applet.currentMove);
        assertEquals(2,at("D1"));
        assertEquals(6,at("E4"));
        assertEquals(-6,at("E7"));
    }

    @Test
    public void backShowsTheBoardAfterTheMoveBeforeAndGoesFromTheFirstToTheLast() throws Exception {
        init(WEB,null);
        for (int i=0;i<3;i++) press(2);
        press(0);
        assertEquals(1,applet.currentMove);
        assertEquals("[ Black Pawn: E7 - E5 ]",applet.moveText);
        assertEquals(3,at("F1"));
        assertEquals(0,at("C4"));
        assertEquals(-6,at("E5"));
        // From move 0, back wraps to the last move, 12.
        press(0);
        press(0);
        assertEquals(12,applet.currentMove);
        assertEquals(4,at("D5"));
        assertEquals(-3,at("D1"));
        assertEquals(-1,at("E7"));
    }

    @Test
    public void playRunsToTheLastMoveAndStopHaltsIt() throws Exception {
        init(WEB,"50");
        show();
        press(1);
        await(() -> applet.currentMove==12);
        // Gives autoplay time to step past the last move if it would, so the checks show it
        // stopped there.
        Thread.sleep(300);
        assertEquals(0,applet.autoPlay);
        assertEquals(12,applet.currentMove);
        press(4);
        press(1);
        await(() -> applet.currentMove>=1);
        press(3);
        // Lets a step already under way finish before the position is recorded.
        Thread.sleep(100);
        int stopped=applet.currentMove;
        Thread.sleep(300);
        assertEquals(stopped,applet.currentMove);
        assertTrue(stopped<12);
    }

    @Test
    public void rewindRestoresTheHeaderPosition() throws Exception {
        init(WEB,null);
        press(2);
        press(2);
        press(4);
        assertEquals(-1,applet.currentMove);
        assertEquals(6,at("E2"));
        assertEquals(-6,at("E7"));
        assertEquals(0,at("E4"));
        assertEquals(0,at("E5"));
    }

    @Test
    public void hoverMarksTheButtonUnderTheMouse() throws Exception {
        init(WEB,null);
        // y 78 lies within button 3's 16-pixel band, which starts above y 86.
        applet.mouseMove(null,226,30+16*3);
        assertEquals(3,applet.hoverItem);
        assertEquals("ChessSteps (C) vendor.example 2006",host.status);
        // x 234 is outside the button column, so nothing is hovered.
        applet.mouseMove(null,218+16,38);
        assertEquals(-1,applet.hoverItem);
        applet.mouseMove(null,226,38);
        applet.mouseExit(null,0,0);
        assertEquals(-1,applet.hoverItem);
    }

    @Test
    public void theJnlpsEmptyRegcodeLeavesTheCopyUnregistered() throws Exception {
        init(WEB,null);
        assertEquals("",host.params.get("regcode"));
        assertFalse(applet.registered);
    }

    @Test
    public void aShortLineEndsTheMovesAndSquaresMayBeLowerCase() throws Exception {
        // The first eight lines hold the starting ranks; the text added to the first shows that
        // words after a rank are ignored, while A8 still holds a black rook (-5).
        List<String> lines=new ArrayList<>(Files.readAllLines(new File(WEB,"ChessSteps.txt").toPath()).subList(0,8));
        lines.set(0,lines.get(0)+" # rank 8");
        lines.add("1. P e2 e4");
        lines.add("1. p E7 E5");
        lines.add("end");
        lines.add("2. B F1 C4");
        Files.write(temp.getRoot().toPath().resolve("ChessSteps.txt"),lines);
        init(temp.getRoot(),null);
        // The move after "end" is not loaded, so only two moves count.
        assertEquals(2,applet.moveCount);
        assertEquals(-5,at("A8"));
        press(2);
        assertEquals(6,at("E4"));
    }

    @Test
    public void piecesAreDrawnWithTheirSidesImages() throws Exception {
        init(WEB,null);
        show();
        await(() -> applet.imagesLoaded);
        BufferedImage shot=new BufferedImage(250,250,BufferedImage.TYPE_INT_RGB);
        applet.paint(shot.getGraphics());
        // Only RGB is compared; the mask drops alpha, which a TYPE_INT_RGB shot does not keep.
        int white=ImageIO.read(new File(WEB,"ChessSteps_w1.gif")).getRGB(0,0)&0xffffff;
        int black=ImageIO.read(new File(WEB,"ChessSteps_b1.gif")).getRGB(0,0)&0xffffff;
        // The kings' squares, E1 and E8, at their centres.
        assertEquals(white,shot.getRGB(10+4*25+12,25+7*25+12)&0xffffff);
        assertEquals(black,shot.getRGB(10+4*25+12,25+12)&0xffffff);
        // A host stops the applet when its page is left and starts it again on return.
        applet.stop();
        applet.start();
        // Repaints until E1 shows the white king's colour again, proving drawing resumes after
        // stop and start.
        await(() -> {
            BufferedImage again=new BufferedImage(250,250,BufferedImage.TYPE_INT_RGB);
            applet.paint(again.getGraphics());
            return (again.getRGB(10+4*25+12,25+7*25+12)&0xffffff)==white;
        });
    }
}

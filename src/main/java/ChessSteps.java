/*
 * Replays a chess game move by move. init reads colours, cell size and a data file whose first
 * eight lines give the starting rows and whose later lines give moves; it then builds a
 * checkerboard image and a Board. run loads the button and piece images, then loops, painting into
 * an offscreen buffer and advancing moves while autoplay is on. mouseMove picks the hovered button
 * and mouseDown steps, plays, stops or rewinds. A registration check in init decides whether a
 * timed notice screen and status text appear.
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.MemoryImageSource;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class ChessSteps extends Applet implements Runnable {

	/**
	 * run keeps looping only while the running thread is this one; stop clears it to end the loop.
	 */
	Thread thread=null;
        Image buffer;
        Graphics bufferGraphics;
	int width;
	int height;
	MediaTracker tracker;
        boolean showCopyright=false;

	int frameDelay=100;
        boolean imagesLoaded=false;
        int loadingMode=1;  // 0 = No load indicator, 1 = Load indicator
	boolean registered=false;
        Image blackImages[]=new Image[6];  
        Image whiteImages[]=new Image[6];  
        Image actsImage=null;

        Board board;
        Color background;
        Image boardImage;

        final Color yellow=new Color(255,255,0);
        final Color gold=new Color(255,204,51);
        final Color black=new Color(0,0,0);
	/**
	 * While above zero, paint shows the notice screen and mouseDown opens a page instead of
	 * handling buttons.
	 */
	int remainingSeconds=0;
	boolean registerClicked=false;

	/**
	 * Index of the button under the cursor, 0 to 4, or -1; mouseDown acts on it.
	 */
	int hoverItem=-1;
	int buttonX=218;
	int buttonY=30;
	int autoPlay=0;   // 0 = Step Mode, 1 = Play Without Stopping mode
	/**
	 * -1 means the start position is shown; otherwise the index into moves of the last move
	 * applied.
	 */
	int currentMove=-1;
	int moveCount=0;

	Vector moves=new Vector();
        int stepDelay=1000;
	String moveText=null;  
	/**
	 * Eight board rows, top row first, in the letter code Board.loadPosition reads.
	 */
	String header[]=new String[8];  


        public
	ChessSteps() {
	    background=new Color(0,220,220);
	}

	public final void init() {
		super.init();
                width=size().width;
                height=size().height;
		checkRegistration();
		int rgb[];
		// Each colour parameter needs at least three integers, used as red, green, blue; fewer
		// throw ArrayIndexOutOfBoundsException.
		rgb=parseIntList(getParameter("bgcolor"));
                background=new Color(rgb[0],rgb[1],rgb[2]);
		rgb=parseIntList(getParameter("fgcolor"));
                Color foreground=new Color(rgb[0],rgb[1],rgb[2]);
		rgb=parseIntList(getParameter("lightcolor"));
		Color light=new Color(rgb[0],rgb[1],rgb[2]);
		// The 0x80000000 sets the alpha byte to 0x80, so in the default RGB model the squares are
		// half-opaque.
		int lightPixel=0x80000000|(light.getRed()&0xff)<<16|(light.getGreen()&0xff)<<8|(light.getBlue()&0xff);
		rgb=parseIntList(getParameter("darkcolor"));
		Color dark=new Color(rgb[0],rgb[1],rgb[2]);
		int darkPixel=0x80000000|(dark.getRed()&0xff)<<16|(dark.getGreen()&0xff)<<8|(dark.getBlue()&0xff);
                int cellSize=Integer.parseInt(getParameter("cellsize"));
                board=new Board(this,cellSize);
		int[] pixels=new int[8*board.cellSize*8*board.cellSize];
                for (int i=0;i<pixels.length;i++) {
		    // i/cellSize%8 is the cell column and i/(8*cellSize)/cellSize the cell row; an even
		    // sum is light. With cellSize 35, pixel 0 is light and pixel 35 dark.
		    if ((i/board.cellSize%8+i/(8*board.cellSize)/board.cellSize)%2==0) pixels[i]=lightPixel;
                    else pixels[i]=darkPixel;
                }
		boardImage=createImage(new MemoryImageSource(8*board.cellSize,8*board.cellSize,pixels,0,8*board.cellSize));
		int bWidth=-1;
		int bHeight=-1;
		// getWidth and getHeight return -1 until the image knows its size, so this polls until
		// both are known.
		while (bWidth<0 || bHeight<0) {
		    bWidth=boardImage.getWidth(this);
		    bHeight=boardImage.getHeight(this);
		}
        	loadingMode=Integer.parseInt(getParameter("loading"));
                stepDelay=Integer.parseInt(getParameter("stepdelay"));
                String fileName=getParameter("ChessStepsFile").trim();
                DataInputStream istream=null;
		URL url=null;
		showStatus("Reading ChessSteps datafile "+fileName+"...");
		try {
			// Values starting with "http" in any case are absolute URLs; anything else resolves
			// against the document base.
			if (fileName.toUpperCase().startsWith("HTTP")==true)  url=new URL(fileName);
			else url=new URL(getDocumentBase(),fileName);
                        istream=new DataInputStream(url.openStream());
		} catch (Exception e) {
		    showStatus("[Error]: Exception: " + e+" File = "+fileName);
		    stop();
		    System.exit(-1);
		}
                try {
		    // The first token of each of the first eight lines is a board row; text after # is
		    // dropped.
		    for(int i=0;i<8;i++) {
			String line=istream.readLine(); 
			String tokens[]=splitTokens(line);
			header[i]=tokens[0];
		    }
                    String line;
                    // Reading stops at end of file or at the first line under 5 characters, so a
                    // short line ends the move list.
                    while((line=istream.readLine())!=null && line.length()>=5) {  
                        moves.addElement(line);
		    }
		    moveCount=moves.size();
                } catch(IOException e) {
		    showStatus("[Error]: Exception: " + e+" File = "+fileName);
               } finally {
                    try {
                        istream.close();
                    } catch(IOException e) {
                    }
               }
               // The Board constructor already ran reset, so the rows load onto an empty board.
               board.loadPosition(header); 
	}

        /**
         * Drops text after #, splits the rest on spaces and parses each token; a non-numeric token
         * throws NumberFormatException.
         */
        final int[] parseIntList(String line) {
            int k=line.indexOf("#");  
            if(k>-1) line=line.substring(0,k);  
            line.trim();
            StringTokenizer st=new StringTokenizer(line," ");
            int val[]=new int[st.countTokens()];
            for(int i=0;i<val.length;i++) val[i]=Integer.parseInt(st.nextToken());
            return(val); 
         }

         /**
          * Same comment stripping as parseIntList, but keeps the tokens as strings.
          */
         final String[] splitTokens(String line) {
            int k=line.indexOf("#");  
            if(k>-1) line=line.substring(0,k);  // strip comments
            line.trim();
            StringTokenizer st=new StringTokenizer(line," ");
            String val[]=new String[st.countTokens()];
            for(int i=0;i<val.length;i++) val[i]=st.nextToken().trim();
            return(val); 
         }

	/**
	 * Only one animation thread is created, however often the browser calls start.
	 */
	public final void start() {
		if (thread == null) {
			thread=new Thread(this);
			thread.start();
		}
	}

	/**
	 * Clearing buffer makes run build a fresh one on the next start.
	 */
	public final void stop() {
                if (thread!=null && thread.isAlive())  thread.stop();
                thread=null;
                buffer=null;
                System.gc();
	}

	public final void destroy() {
            if(buffer!=null) buffer.flush();
            buffer=null;
            if(bufferGraphics!=null) bufferGraphics.dispose();
            bufferGraphics=null;
            System.gc();
	}

	public final void run() {
		// Images load only on the first start. The buffer is made on every start, as stop drops it,
		// before imagesLoaded lets paint draw into it.
		if (imagesLoaded==false) {
		    Graphics graphics=getGraphics();
		    tracker=new MediaTracker(this);
		    // Load the buttons image
		    if (loadingMode==1) {
			graphics.setColor(Color.white);
			graphics.fillRect(0,0,width,height);
			graphics.setColor(Color.black);
			graphics.drawString("Loading \"ChessSteps_acts.gif\"...",4,29);
		    }
		    actsImage=getImage(getDocumentBase(),"ChessSteps_acts.gif");
		    tracker.addImage(actsImage,0);
		    // Waiting after each addImage loads the images one at a time, so the message on screen
		    // names the file in progress.
		    waitForImages();
		    for (int i=0;i<6;i++) {
			// White piece images
			if (loadingMode==1) {
			    graphics.setColor(Color.white);
			    graphics.fillRect(0,0,width,height);
			    graphics.setColor(Color.black);
			    graphics.drawString("Loading checker \"ChessSteps_w"+(i+1)+".gif\"...",4,29);
			}
			whiteImages[i]=getImage(getDocumentBase(),"ChessSteps_w"+(i+1)+".gif");
			tracker.addImage(whiteImages[i],0);
			waitForImages();
		    }
		    // Load black piece images
		    for (int i=0;i<6;i++) {
			if (loadingMode==1) {
			    graphics.setColor(Color.white);
			    graphics.fillRect(0,0,width,height);
			    graphics.setColor(Color.black);
			    graphics.drawString("Loading checker \"ChessSteps_b"+(i+1)+".gif\"...",4,29);
			}
			blackImages[i]=getImage(getDocumentBase(),"ChessSteps_b"+(i+1)+".gif");
			tracker.addImage(blackImages[i],0);
			waitForImages();
		    }
		    resize(width,height);
		}
		if (buffer==null) {
		    buffer=createImage(width,height);
		    bufferGraphics=buffer.getGraphics();
		}
		imagesLoaded=true;
		System.gc();
                Graphics graphics=getGraphics();
		int ctr=0;
		while(Thread.currentThread()==thread) {
                        // Runs a collection about every thousand frames.
                        if(ctr++ > 1000) {
			    ctr=0;
			    System.gc();
			}
			paint(graphics);
			// Reaching the last move switches autoplay off, so playing stops at the end instead of
			// wrapping.
			if(currentMove==moves.size()-1) autoPlay=0;
			if(autoPlay==1) {
   			    // Needs at least one move; with moveCount 0 the modulo throws ArithmeticException.
   			    // Synchronized with mouseDown, which moves on the same board from the AWT thread.
   			    synchronized(this) {
   				// From -1 this yields 0, the first move.
   				currentMove=(currentMove+1+moveCount)%moveCount;
				showMove(currentMove);
   			    }
                            try {
				// Autoplay waits stepDelay between moves; otherwise the loop repaints every
				// frameDelay milliseconds.
				Thread.sleep(stepDelay); 
                            } catch(InterruptedException e) { };  
			} else {
			    try {
				Thread.sleep(frameDelay);
			    } catch(InterruptedException e) { };
			}
			if (registered==false) {
			    Date today=new Date();
			    // While unregistered, for the first 20 seconds of every tenth minute
			    // remainingSeconds counts down from 20; outside that window it is zero.
			    if (today.getMinutes()%10==0 && today.getSeconds()<=20) {
				remainingSeconds=20-today.getSeconds();  
				// If no click came and under 3 seconds remain, the page opens in the applet's own
				// window.
				if (remainingSeconds<3 && registerClicked==false) {
				    try {
					URL url=new URL(getDocumentBase(),"http://www.vendor.example/cgi-bin/unregistered.cgi?p=ChessSteps");
					getAppletContext().showDocument(url);
				    } catch (Exception e) {
					e.printStackTrace();
				    }
				}
			    } else remainingSeconds=0;
			}
		}
	}

        /**
         * Calls paint directly, without the default clearing of the component first.
         */
        public final synchronized void update(Graphics graphics) {
	    paint(graphics);
        }

        public final synchronized void paint(Graphics graphics) {
	    // Returns until run has created buffer and bufferGraphics.
	    if (imagesLoaded==false) return;
	    if (remainingSeconds>0) {
		bufferGraphics.setColor(Color.blue);
		bufferGraphics.fillRect(0,0,width,height);
		bufferGraphics.setColor(Color.white);
		String msg[]=new String[4];
		msg[0]="\"ChessSteps\"";
		msg[1]="by";
		msg[2]="www.vendor.example";
		msg[3]="Click to register: "+remainingSeconds+"";
		int ypos=height/2-30;
		for (int i=0;i<msg.length;i++) {
		    if (i==0)bufferGraphics.setFont(new Font("Helvetica",Font.BOLD,14));
		    else bufferGraphics.setFont(new Font("Helvetica",Font.BOLD,11));
		    FontMetrics fm=bufferGraphics.getFontMetrics();
		    int xpos=(width-fm.stringWidth(msg[i]))/2;
		    bufferGraphics.drawString(msg[i],xpos,ypos);
		    if (i==0) ypos+=16; 
		    else if (i==2) {
			bufferGraphics.setColor(Color.yellow);
			ypos+=20;
		    } else ypos+=13; 
		}
		graphics.drawImage(buffer, 0, 0, this);
		return;
	    }
            bufferGraphics.setColor(background);
            bufferGraphics.fillRect(0,0,width,height);
	    if (boardImage!=null)  bufferGraphics.drawImage(boardImage,board.originX,board.originY,this);
       	    int offset_x=0;
       	    int offset_y=0;
            for(int i=0;i<board.cellCount;i++) {
                        // Negative codes (Black) draw from blackImages and positive codes (White)
                        // from whiteImages; both use index abs(code)-1.
                        if (board.pieces[i]<0) {
			    // Centres the image in its cell: with cellSize 35 and an image 31 wide, offset_x
			    // is 2.
			    offset_x=(board.cellSize-blackImages[-board.pieces[i]-1].getWidth(this))/2;
			    offset_y=(board.cellSize-blackImages[-board.pieces[i]-1].getHeight(this))/2;
			    bufferGraphics.drawImage(blackImages[-board.pieces[i]-1],board.squareX[i]+offset_x,board.squareY[i]+offset_y,this);
                        } else if (board.pieces[i]>0) {
			    offset_x=(board.cellSize-whiteImages[board.pieces[i]-1].getWidth(this))/2;
			    offset_y=(board.cellSize-whiteImages[board.pieces[i]-1].getHeight(this))/2;
                            bufferGraphics.drawImage(whiteImages[board.pieces[i]-1],board.squareX[i]+offset_x,board.squareY[i]+offset_y,this);
                        }
            }
	    bufferGraphics.setColor(black);
	    bufferGraphics.setFont(new Font("Helvetica",Font.BOLD,10));
	    bufferGraphics.drawRect(board.originX-1,board.originY-1,board.cellSize*8+2,board.cellSize*8+2);
	    // Labels rank 1 at the bottom row: i=0 draws "1" at originY+cellSize*8-10.
	    for (int i=0;i<8;i++) bufferGraphics.drawString(""+(i+1),3,board.originY+board.cellSize*(8-i)-10);
	    String columnLetters="ABCDEFGH";
	    for (int i=0;i<8;i++) bufferGraphics.drawString(columnLetters.substring(i,i+1),board.originX+board.cellSize*i+10,board.originY+8*board.cellSize+10);
	    // moveText is set by showMove, which has run whenever currentMove is above -1.
	    if (currentMove>-1) {
		// Print the move on top
		bufferGraphics.drawString(moveText,board.originX+10,15);
	    }
	    bufferGraphics.drawImage(actsImage,buttonX,buttonY,this);
	    if (hoverItem>-1) {
		bufferGraphics.setColor(Color.red);
		// Buttons are stacked 16 pixels apart, so the red box frames the hovered one.
		bufferGraphics.drawRect(buttonX,buttonY+16*hoverItem+1,15,13);
	    }
            // showCopyright is set by mouseMove and cleared by mouseExit, so the line shows only
            // while the cursor is over the applet.
            if(registered==false && showCopyright==true) {
                bufferGraphics.setFont(new Font("Helvetica",Font.BOLD,11));
                String copyright="ChessSteps (C) vendor.example 2006";
                FontMetrics fm=bufferGraphics.getFontMetrics();
                int xpos=width-fm.stringWidth(copyright)-4;
                int ypos=0;
                bufferGraphics.setColor(Color.blue);
                // Four blue copies offset by one pixel, then white on top, give outlined text.
                bufferGraphics.drawString(copyright,xpos,ypos+11);
                bufferGraphics.drawString(copyright,xpos,ypos+13);
                bufferGraphics.drawString(copyright,xpos-1,ypos+12);
                bufferGraphics.drawString(copyright,xpos+1,ypos+12);
                bufferGraphics.setColor(Color.white);
                bufferGraphics.drawString(copyright,xpos,ypos+12);
            }
            graphics.drawImage(buffer, 0, 0, this);
	}

	/**
	 * Reads each character of init as a base-36 digit (0-9, then A-Z) and subtracts the digit of
	 * the key character at the same position, cycling through key, mod 36. For example, init '5'
	 * with key 'C' (12) finds c = 29, output 'T'. A key character outside 0-9 and A-Z keeps the
	 * previous shift.
	 */
	private String mixKey(String init,String key) {
	    int k = 0;
	    int s = 0;
	    int c = 0;
	    String out = "";
	    int keylen = key.length();
	    String init2 = init.toUpperCase();
	    String key2 = key.toUpperCase();
	    int i=0;
	    while (i<init2.length()) {
		char ptrc = key2.charAt(k);
		if (ptrc>='0' && ptrc<='9') {
		    s = ptrc-48;          
		} else if (ptrc>='A' && ptrc<='Z') {
		    s = ptrc-65+10;       
		}
		char noec = init2.charAt(i);  
		for (c=0;;c++) {                 
		    int rc = (c+s) % 36;
		    char rechar;
		    if (rc<10) rechar = (char)(48+rc);
		    else rechar = (char)(65+rc-10);
		    if (noec==rechar) {        
			break;
		    }
		}
		if (c<10) out += c;
		else out += (char)(65+c-10);
		k = (k+1) % keylen;
		i++;
	    }
	    return(out);
	}

	/**
	 * Walks host from its end, summing the base-36 values of letters and digits, and stops once
	 * seed of them are counted. For example, "AB1" with seed 2 sums 1 + 11 = 12.
	 */
	private int hostChecksum(String host,int seed) {
	    int xsum=0;
	    int count=0;
	    for(int i=host.length()-1;i>=0;i--) { 
		if (host.charAt(i)>='A' && host.charAt(i)<='Z') {
		    xsum+=host.charAt(i)-65+10;
		    count++;
		} else if (host.charAt(i)>='0' && host.charAt(i)<='9') {
		    xsum+=host.charAt(i)-48;
		    count++;
		}
		if (count>=seed) break; 
	    }
	    return(xsum);  
	}

	/**
	 * Sets registered if the host's checksum over its last 12 alphanumerics matches a fixed value.
	 * Otherwise a 20-character regcode is run through mixKey against the program name and split
	 * into numeric fields, and two of those fields are checked against each other and the host
	 * checksum.
	 */
	private void checkRegistration() {
	    String proginfo="";
	    String key=getParameter("regcode").trim();
	    String host=getDocumentBase().getHost().toUpperCase();
	    if(proginfo.length()>5 && proginfo.compareTo(key)==0) {   
		registered=true;
	    } else if(hostChecksum(host,12)==230) {   
		registered=true;
	    } else if(key.length()==20) {  
                int date=0,xsum=0,ct2=0,seed=0,program_id=0;
                key=mixKey(key,"ChessSteps");
                // Fields are characters 0-1, 2-4, 5-6, 7-9, 10-15 and 16-19; a non-digit in any
                // throws NumberFormatException.
                seed=new Integer(key.substring(0,2)).intValue();
                program_id=new Integer(key.substring(2,5)).intValue();
                date=new Integer(key.substring(5,7)).intValue();
                xsum=new Integer(key.substring(7,10)).intValue();
                new Integer(key.substring(10,16)).intValue();
                int checksum=new Integer(key.substring(16,20)).intValue();
		if(host.length()>0) ct2=hostChecksum(host,seed);
		else checksum=4444;
		if (856==xsum && checksum==(xsum*ct2+4444)%10000)  registered=true;  
	    }
	    System.out.println("proginfo: "+host+" "+key);
	}

	/**
	 * Maps a square such as "e2": column 'E'-65 = 4, rank '2'-49 = 1, flipped to row 6, giving
	 * 6*8+4 = 52.
	 */
	final int squareIndex(String pos) {  
	    pos=pos.toUpperCase();
	    int column = pos.charAt(0)-65;
	    int row=pos.charAt(1)-49;
	    row=7-row;
	    return(row*8+column);
	}

	/**
	 * Token 1 is the piece letter, used only for the text, and tokens 2 and 3 are the from and to
	 * squares. The code at from is copied over whatever is at to. An index of 0 or below restores
	 * the start position before applying the move.
	 */
	final void showMove(int index) {
	    if (index<=0) {
		board.reset(); 
		board.loadPosition(header);
	    }
	    String piecemove=(String)moves.elementAt(index);
	    String tokens[]=splitTokens(piecemove);  
	    int src=squareIndex(tokens[2]);
	    int des=squareIndex(tokens[3]);
	    moveText="[ ";
	    switch(tokens[1].charAt(0)) {
	      case 'B': moveText=moveText+"White Bishop:"; break;
	      case 'K': moveText=moveText+"White King:"; break;
	      case 'N': moveText=moveText+"White Knight:"; break;
	      case 'P': moveText=moveText+"White Pawn:"; break;
	      case 'Q': moveText=moveText+"White Queen:"; break;
	      case 'R': moveText=moveText+"White Rook:"; break;
	      case 'b': moveText=moveText+"Black Bishop:"; break;
	      case 'k': moveText=moveText+"Black King:"; break;
	      case 'n': moveText=moveText+"Black Knight:"; break;
	      case 'p': moveText=moveText+"Black Pawn:"; break;
	      case 'q': moveText=moveText+"Black Queen:"; break;
	      case 'r': moveText=moveText+"Black Rook:"; break;
	    }
	    moveText=moveText+" "+tokens[2]+" - "+tokens[3]+" ]";
	    board.pieces[des]=board.pieces[src];
	    board.pieces[src]=0;
	}

	/**
	 * Moves cannot be undone, so stepping back rebuilds the board by applying moves 0 through
	 * target from the start.
	 */
	final void replayTo(int target) {
	    board.reset();
	    board.loadPosition(header);
	    for(int i=0;i<=target;i++) showMove(i);
	}

	public final boolean mouseExit(Event evt,int x,int y) {
	    hoverItem=-1;
	    showCopyright=false;
	    if(registered==false) showStatus("ChessSteps (C) vendor.example 2006");
	    else showStatus("");
	    return true;
	}

	/**
	 * Synchronized with run's autoplay step, since both change currentMove and the board.
	 */
	public final synchronized boolean mouseDown(Event evt,int x,int y) {
	    if (remainingSeconds>0) {
		try {
		    URL url=new URL(getDocumentBase(),"http://www.vendor.example/cgi-bin/unregistered.cgi?p=ChessSteps");
		    getAppletContext().showDocument(url,"_blank");
		} catch (Exception e) {
		    e.printStackTrace();
		} 
		registerClicked=true;
		return(true);
	    }
	    // Buttons from the top: 0 back, 1 play, 2 forward, 3 stop, 4 rewind.
	    if(hoverItem==0) {     //  step back
		autoPlay=0;
		// With 10 moves, currentMove 0 becomes 9, so stepping back from the first move replays the
		// whole game.
		currentMove=(currentMove-1+moveCount)%moveCount;
		replayTo(currentMove);
                repaint();
	    } else if(hoverItem==2) { 
		autoPlay=0;
		currentMove=(currentMove+1+moveCount)%moveCount;
		showMove(currentMove);
                repaint();
	    } else if(hoverItem==1) {
		autoPlay=1;
	    } else if(hoverItem==3) {
		autoPlay=0;
	    } else if(hoverItem==4) {
		autoPlay=0;
		currentMove=-1;
		// Restores the start position, matching currentMove -1.
		board.reset();
		board.loadPosition(header);
	    }
	    return true;
	}

	public final boolean mouseMove(Event evt,int x,int y) {
	    hoverItem=-1;
	    for(int i=0;i<5;i++) {
		// Each button is 16 pixels square; for example, y = buttonY+35 selects button 2.
		if (x>=buttonX && x<buttonX+16 && y>=buttonY+16*i && y<buttonY+16*(i+1)) {
		    hoverItem=i;
		    break;
		}
	    }
	    if(registered==false) showStatus("ChessSteps (C) vendor.example 2006");
	    else showStatus("");
	    showCopyright=true;
	    return true;
	}

        public final Dimension preferredSize() {  
	    return(new Dimension(width,height));
        }

	private void waitForImages() {
	    // Passing true starts loading any image with ID 0 not yet loading; the loop checks every
	    // 20 ms.
	    while (tracker.checkID(0,true)==false) {
		try {
		    Thread.sleep(20);
		} catch (Exception e) {
		}
	    }
	}

}

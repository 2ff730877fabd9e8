/**
 * Holds a chess position as 64 signed piece codes, with each square's pixel top-left corner.
 * Upper-case letters give positive codes and lower-case letters negative ones; the magnitude picks
 * the piece: 1 King, 2 Queen, 3 Bishop, 4 Knight, 5 Rook, 6 Pawn. reset clears the codes and lays
 * out the coordinates. loadPosition then fills the codes from eight text rows.
 */
final class Board
{

	int cellCount = 64;
	int cellSize = 35;

	int originX = 10;
        int originY = 25;

        /**
         * Square index is row*8+col, with row 0 the top row as drawn; 0 means empty.
         */
        int[] pieces;
        int[] squareX;
        int[] squareY;

	ChessSteps applet = null;

        public
	Board(ChessSteps client,int cellSize) {
	    applet = client;
	    this.cellSize=cellSize;
	    pieces = new int[ cellCount ];
	    squareX = new int[ cellCount ];
	    squareY = new int[ cellCount ];
	    // cellSize must be set before this call, because reset derives coordinates from it.
	    reset();
	}

        public final
	void loadPosition(String header[]) {
	    for (int row=0;row<8;row++) {
		for (int col=0;col<8;col++) {
		    int idx = row*8+col;
		    // Any other character leaves the square unchanged, so callers run reset first; each
		    // row needs at least 8 characters.
		    switch (header[row].charAt(col)) {
			case 'B': pieces[idx]=3; break;
			case 'K': pieces[idx]=1; break;
			case 'N': pieces[idx]=4; break;
			case 'P': pieces[idx]=6; break;
			case 'Q': pieces[idx]=2; break;
			case 'R': pieces[idx]=5; break;
			case 'b': pieces[idx]=-3; break;
			case 'k': pieces[idx]=-1; break;
			case 'n': pieces[idx]=-4; break;
			case 'p': pieces[idx]=-6; break;
			case 'q': pieces[idx]=-2; break;
			case 'r': pieces[idx]=-5; break;
		    }
		}
	    }
	}

        public final
	void reset() {
            for (int square=0;square<cellCount;square++) {
	        pieces[square] = 0;
	        // With cellSize 35, square 10 (row 1, column 2) gets x = 2*35+10 = 80 and y = 1*35+25
	        // = 60.
	        squareX[ square ] = (square % 8)*cellSize+originX;
		squareY[ square ] = (square / 8)*cellSize+originY;
	    }
	}

}

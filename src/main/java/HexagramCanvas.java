/*
 * Runs a six-throw coin divination on a MIDP canvas and draws the resulting hexagram with labels
 * for each line. Presses one to six of key 0 each place three coins with random faces, append one
 * line symbol to lines and show the coins. The seventh press sets flipped, so the next paint
 * derives three line strings and draws one of them. Keys 4 and 6, or left and right, pick which
 * one through stage. Drawing goes to app.mainCanvas.buffer, which paint copies to the screen.
 */
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HexagramCanvas extends Canvas implements Runnable {

	private LichPhuDong app;
	private int width = 0;
	private int height = 0;
	/**
	 * Counts presses of key 0: values 1 to 6 are throws, and 7 tells paint to build line1 to
	 * line3.
	 */
	private int throwNumber = 0;
	/**
	 * Selects the string drawHexagram shows: 0 shows line1, 1 shows line3 and 2 shows line2.
	 */
	private int stage = 0;
	/**
	 * Throw symbols, bottom line first: o and x are moving lines, and | and : are still ones.
	 * drawHexagram overwrites it with the string for the stage it draws.
	 */
	private String lines = "";
	private String line1 = "";
	private String line2 = "";
	private String line3 = "";
	private int titleHeight;
	/**
	 * x[0..2] and y[0..2] are the coins' top-left positions; x[3..5] hold each coin's face, 0 or
	 * 1.
	 */
	private int[] x = new int[6];
	private int[] y = new int[3];
	/**
	 * False while the last throw's coins are shown.
	 */
	private boolean flipped = true;
	private Image image;
	private Image image2;
	private String[] top = new String[6];
	private String[] bottom = new String[6];
	private String hexagramName = "";

	// Trigram table: number, line pattern, name, base element index, then
	// branch indices for the lower trigram (4-6) and the upper trigram (7-9)
	private String[][] trigrams = {
			{ "1", "|||", "Càn", "4", "0", "2", "4", "6", "8", "10" },
			{ "2", "||:", "Đoài", "4", "5", "3", "1", "11", "9", "7" },
			{ "3", "|:|", "Ly", "2", "3", "1", "11", "9", "7", "5" },
			{ "4", "|::", "Chấn", "1", "0", "2", "4", "6", "8", "10" },
			{ "5", ":||", "Tốn", "1", "1", "11", "9", "7", "5", "3" },
			{ "6", ":|:", "Khảm", "0", "2", "4", "6", "8", "10", "0" },
			{ "7", "::|", "Cấn", "3", "4", "6", "8", "10", "0", "2" },
			{ "8", ":::", "Khôn", "3", "7", "5", "3", "1", "11", "9" } };

	// Hexagrams: line pattern, name, number of the palace trigram
	private String[][] hexagrams = {
			{ "||||||", "Thuần Càn","1"},
			{ "::::::", "Thuần Khôn","8"},
			{ "|:::|:", "Thuỷ Lôi Truân","6"},
			{ ":|:::|", "Sơn Thủy Mông","3"},
			{ "|||:|:", "Thủy Thiên Nhu","8"},
			{ ":|:|||", "Thiên Thủy Tụng","3"},
			{ ":|::::", "Địa Thủy Sư","6"},
			{ "::::|:", "Thủy Địa Tỷ","8"},
			{ "|||:||", "Phong Thiên Tiểu Súc","5"},
			{ "||:|||", "Thiên Trạch Lý","7"},
			{ "|||:::", "Địa  Thiên Thái","8"},
			{ ":::|||", "Thiên Địa Bĩ","1"},
			{ "|:||||", "Thiên Hoả Đồng Nhân","3"},
			{ "||||:|", "Hoả Thiên Đại Hữu","1"},
			{ "::|:::", "Địa Sơn Khiêm","2"},
			{ ":::|::", "Lôi Địa Dự","4"},
			{ "|::||:", "Trạch Lôi Tuỳ","4"},
			{ ":||::|", "Sơn Phong Cổ","5"},
			{ "||::::", "Địa Trạch Lâm","8"},
			{ "::::||", "Phong Địa Quán","1"},
			{ "|::|:|", "Hoả Lôi Phệ Hạp","5"},
			{ "|:|::|", "Sơn Hoả Bí","7"},
			{ ":::::|", "Sơn Địa Bác","1"},
			{ "|:::::", "Địa Lôi Phục","8"},
			{ "|::|||", "Thiên Lôi Vô Vọng","5"},
			{ "|||::|", "Sơn Thiên Đại Súc","7"},
			{ "|::::|", "Sơn Lôi Di","5"},
			{ ":||||:", "Trạch Phong Đại Quá","4"},
			{ ":|::|:", "Thuần Khảm","6"},
			{ "|:||:|", "Thuần Ly","3"},
			{ "::|||:", "Trạch Sơn Hàm","2"},
			{ ":|||::", "Lôi Phong Hằng","4"},
			{ "::||||", "Thiên Sơn Độn","1"},
			{ "||||::", "Lôi Thiên Đại Tráng","8"},
			{ ":::|:|", "Hỏa Địa Tấn","1"},
			{ "|:|:::", "Địa Hỏa Minh Di","6"},
			{ "|:|:||", "Phong Hỏa Gia Nhân","5"},
			{ "||:|:|", "Hỏa Trạch Khuê","7"},
			{ "::|:|:", "Thuỷ Sơn Kiển","2"},
			{ ":|:|::", "Lôi Thuỷ Giải","4"},
			{ "||:::|", "Sơn Trạch Tổn","7"},
			{ "|:::||", "Phong Lôi Ích","5"},
			{ "|||||:", "Trạch Thiên Quải","8"},
			{ ":|||||", "Thiên Phong Cấu","1"},
			{ ":::||:", "Trạch Địa Tụy","2"},
			{ ":||:::", "Địa Phong Thăng","4"},
			{ ":|:||:", "Trạch Thủy Khốn","2"},
			{ ":||:|:", "Thủy Phong Tỉnh","4"},
			{ "|:|||:", "Trạch Hỏa Cách","6"},
			{ ":|||:|", "Hỏa Phong Đỉnh","3"},
			{ "|::|::", "Thuần Chấn","4"},
			{ "::|::|", "Thuần Cấn","7"},
			{ "::|:||", "Phong Sơn Tiệm","7"},
			{ "||:|::", "Lôi Trạch Quy Muội","2"},
			{ "|:||::", "Lôi Hỏa Phong","6"},
			{ "::||:|", "Hỏa Sơn Lữ","3"},
			{ ":||:||", "Thuần Tốn","5"},
			{ "||:||:", "Thuần Đoài","2"},
			{ ":|::||", "Phong Thủy Hoán","3"},
			{ "||::|:", "Thủy Trạch Tiết","6"},
			{ "||::||", "Phong Trạch Trung Phu","7"},
			{ "::||::", "Lôi Sơn Tiểu Quá","2"},
			{ "|:|:|:", "Thủy Hỏa Ký Tế","6"},
			{ ":|:|:|", "Hỏa Thủy Vị Tế","3"}
			};

	/**
	 * Branch name and the index of its element in elements, looked up by the branch numbers in
	 * trigrams columns 4-9.
	 */
	private String[][] branchElements = { 
			{ "Tý", "0" },
			{ "Sửu", "3" },
			{ "Dần", "1" },
			{ "Mão", "1" },
			{ "Thìn", "3" },
			{ "Tị", "2" },
			{ "Ngọ", "2" },
			{ "Mùi", "3" },
			{ "Thân", "4" },
			{ "Dậu", "4" },
			{ "Tuất", "3" },
			{ "Hợi", "0" } };

	/**
	 * The index order matters: branchElements column 1 and trigrams column 3 index into this
	 * array, and the relation switch uses the difference of two such indices.
	 */
	private String[] elements = { "Thủy", "Mộc", "Hỏa", "Thổ", "Kim" };

	/**
	 * Returns the string last assigned: the raw throws, or, after a hexagram paint, the string of
	 * the stage drawn.
	 */
	public final String getLines() {
		return lines;
	}

	public HexagramCanvas(LichPhuDong app) {
		this.app = app;
		setFullScreenMode(true);
		new Thread();
		try {
			image = Image.createImage("/res/img/GQ/xu200t.png");
			image2 = Image.createImage("/res/img/GQ/xu200s.png");

		} catch (IOException e) {
			System.out.println("Error creating Background Image : "
					+ e);
		}

	}

	/**
	 * Clears the throws and derived strings so key 0 starts a new set. flipped and the labels are
	 * kept, and with flipped true the next paint shows the intro.
	 */
	public final void reset() {
		lines = "";
		line1 = "";
		line2 = "";
		line3 = "";
		throwNumber = 0;
		stage = 0;
	}

	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Requires six chars in the line string for the current stage; fewer makes substring throw,
	 * and a pattern missing from hexagrams leaves number at 0 so trigrams[-1] throws.
	 */
	private void drawHexagram(Graphics g) {
		String dateTitle = "";

		g.setClip(0, 0, width, height);

		app.mainCanvas.drawTiledBackground(g);

		// lines is overwritten so that the drawing loop below reads the chosen string.
		if (stage == 0) {
			dateTitle = "Quẻ Khai";
			lines = line1;
		}

		if (stage == 1) {
			dateTitle = "Quẻ Hỗ";
			lines = line3;
		}

		if (stage == 2) {
			dateTitle = "Quẻ Kết";
			lines = line2;
		}

		// Get underlying hexagram, with no moving lines ---------

		String Hex = lines;
		String newHex = "";
		// converting "o" and "x" into "|" and ":"
		for (int i = 0; i < Hex.length(); i++) {
			// For the lookups, each moving line counts as its current type: o:x||| becomes |::|||.
			if (Hex.charAt(i) == 'o')
				newHex = newHex + "|";
			else if (Hex.charAt(i) == 'x')
				newHex = newHex + ":";
			else
				newHex = newHex + Hex.charAt(i);
		}
		Hex = newHex;

		// Index 0 is the bottom line, so the first three chars form the lower trigram.
		String lowerTrigram = Hex.substring(0, 3);
		String upperTrigram = Hex.substring(3, 6);

		int number = 0;
		// Find hexagram name and palace number
		for (int j = 0; j < 64; j++) {
			// Example: |||||| matches Thuần Càn with palace 1, so baseNum reads trigrams[0][3],
			// which is 4.
			if (hexagrams[j][0].equals(Hex)) {
				hexagramName = hexagrams[j][1];
				number = Integer.parseInt(hexagrams[j][2]);
				break;
			}
		}

		// base element of the palace trigram
		int baseNum = 0;

		baseNum = Integer.parseInt(trigrams[number - 1][3]);

		int[] lineBranches = new int[6];

		// branch indices for the lower trigram
		for (int k = 0; k < 8; k++) {
			// The lower trigram takes branch columns 4 to 6 and the upper one columns 7 to 9: for
			// ||||||, lower ||| gives 0, 2, 4 and upper ||| gives 6, 8, 10.
			if (trigrams[k][1].equals(lowerTrigram)) {
				lineBranches[0] = Integer.parseInt(trigrams[k][4]);
				lineBranches[1] = Integer.parseInt(trigrams[k][5]);
				lineBranches[2] = Integer.parseInt(trigrams[k][6]);
				break;
			}
		}

		// branch indices for the upper trigram
		for (int l = 0; l < 8; l++) {
			if (trigrams[l][1].equals(upperTrigram)) {
				lineBranches[3] = Integer.parseInt(trigrams[l][7]);
				lineBranches[4] = Integer.parseInt(trigrams[l][8]);
				lineBranches[5] = Integer.parseInt(trigrams[l][9]);
				break;
			}
		}

		int[] lineElements = new int[6];
		for (int m = 0; m < 6; m++) {
			lineElements[m] = Integer.parseInt(branchElements[lineBranches[m]][1]);

			// Determine relationship to the palace element
			switch (lineElements[m] - baseNum) {
			case -4:
			case 1:
				top[m] = "Tử Tôn";
				break;
			case -3:
			case 2:
				top[m] = "Thê Tài";
				break;
			case -2:
			case 3:
				top[m] = "Quan Quỷ";
				break;
			case -1:
			case 4:
				top[m] = "Phụ Mẫu";
				break;
			case 0:
				top[m] = "Huynh Đệ";
				break;
			default:
				top[m] = "";
			}
			// Branch and element of the line

			bottom[m] = branchElements[lineBranches[m]][0] + " "
					+ elements[lineElements[m]];

		}
		int currentHeight = 30;
		g.setColor(0x990000);

		app.mainCanvas.layout.font.drawText(g, dateTitle, width / 2, 2, 0x05);

		// labelWidth sets both margins: bars start at labelWidth + 8, and the right label starts
		// at width - labelWidth.
		int labelWidth = app.mainCanvas.layout.font
				.stringWidth("Quan quy");

		// Runs from the last char down, so index 0 is drawn lowest.
		for (int i = (lines.length() - 1); i >= 0; i--) {
			// set color
			if (lines.charAt(i) == 'x' || lines.charAt(i) == 'o') {
				g.setColor(0xEE0000);
			} else {
				g.setColor(0xEE);
			}
			// fill rectangle
			if (lines.charAt(i) == '|' || lines.charAt(i) == 'o')
				g.fillRect(width / 2 - (width / 2 - labelWidth) + 8,
						currentHeight, (width / 2 - labelWidth << 1) - 11,
						app.mainCanvas.layout.font
								.getHeight());
			else if (lines.charAt(i) == ':' || lines.charAt(i) == 'x') {
				// A broken line is two bars with a gap at the centre. The solid bar above spans
				// both: the shift binds after the subtraction, so it doubles the half width.
				g.fillRect(width / 2 - (width / 2 - labelWidth) + 8,
						currentHeight, width / 2 - labelWidth - 12,
						app.mainCanvas.layout.font
								.getHeight());
				g.fillRect(width / 2 + 8, currentHeight, width / 2 - labelWidth
						- 11,
						app.mainCanvas.layout.font
								.getHeight());
			}

			// draw labels
			g.setColor(0x990000);
			app.mainCanvas.layout.font.drawText(g, top[i], 2, currentHeight, 0x14);

			app.mainCanvas.layout.font.drawText(g, bottom[i], width / 2
					+ (width / 2 - labelWidth), currentHeight, 0x14);

			currentHeight += (3 * app.mainCanvas.layout.font
					.getHeight()) / 2;

		}

		g.setColor(0x990000);
		app.mainCanvas.layout.font.drawText(g, hexagramName, width / 2, currentHeight,
				0x05);
	}

	public final void paint(Graphics g) {
		setFullScreenMode(true);

		if (width != getWidth()) {
			app.mainCanvas.checkResize();
		}

		Graphics offscreen = app.mainCanvas.buffer.getGraphics();

		offscreen.setClip(0, 0, width, height);

		if (flipped) {
			if (throwNumber == 7) {
				// line1 gets each moving line as its own type and line2 gets its opposite: o:x|||
				// gives line1 |::||| and line2 :|||||.
				for (int i = 0; i < lines.length(); i++) {
					if (lines.charAt(i) == 'o') {
						line1 = line1 + "|";
						line2 = line2 + ":";
					} else if (lines.charAt(i) == 'x') {
						line1 = line1 + ":";
						line2 = line2 + "|";
					} else {
						line1 = line1 + lines.charAt(i);
						line2 = line2 + lines.charAt(i);
					}
				}
				// line3 takes line1 chars 1 to 3 as its lower trigram and 2 to 4 as its upper one;
				// it must run while line1 still holds the still form.
				int l = 1;

				// Example: line1 |::||| gives chars 1-3 ::| and chars 2-4 :||, so line3 is ::|:||.
				for (int n = 0; n < line1.length(); n++) {
					if (n == 3)
						l = 2;
					line3 = line3 + line1.charAt(l);
					l++;
				}
				// Puts the raw throws back so that stage 0 shows the moving lines in red.
				line1 = lines;
				// Built once: later paints and presses of 0 only draw the hexagram.
				throwNumber++;
				drawHexagram(offscreen);
			} else if (throwNumber < 7) {
				// intro screen with instructions
				offscreen.setColor(1);
				offscreen.fillRect(0, 0, width, height);
				app.mainCanvas.drawTiledBackground(offscreen);
				// titleHeight also marks the top of the coin area in keyPressed and drawCoins.
				titleHeight = 10;
				int lineHeight = app.mainCanvas.layout.font.getHeight();
				int titleLineHeight = app.mainCanvas.layout.titleFont.getHeight();
				app.mainCanvas.layout.titleFont.drawText(offscreen, "Gieo Đồng xu",
						width / 2, titleHeight, 17);
				titleHeight += titleLineHeight << 1;
				app.mainCanvas.layout.font.drawWrapped(offscreen,
						"Nghĩ về việc định làm rồi bấm phím 0 sáu lần",
						width, 3, titleHeight,
						app.mainCanvas.layout.font.getHeight(), 3);
				titleHeight += lineHeight * 3;
			} else {
				// Reached once the lines are built, on every later paint.
				drawHexagram(offscreen);
			}
		} else {
			drawCoins(offscreen);
		}

		// 0x14 is Graphics.TOP | Graphics.LEFT, so the buffer is drawn from the corner.
		g.drawImage(app.mainCanvas.buffer, 0, 0, 0x14);
		app.mainCanvas.drawFooter(g, width, height);
	}

	protected final void keyPressed(int keyCode) {
		int gameAction = getGameAction(keyCode);

		// throwNumber rises before the test, so presses one to six each throw and the seventh
		// switches to the hexagram view.
		if (keyCode == KEY_NUM0) {
			throwNumber++;
			if (throwNumber <= 6) {
				// Random.nextInt needs a positive bound, so the screen must be taller than
				// titleHeight plus a font height plus 64 and wider than 64. y then falls from
				// titleHeight to height minus font height minus 65, and x from 0 to width minus
				// 65.
				int height = this.height - titleHeight
						- app.mainCanvas.layout.font.getHeight() - 64;
				int width = this.width - 64;

				Random random = new Random();
				for (int i = 0; i < 3; i++) {
					y[i] = (titleHeight + Math.abs(random
							.nextInt(height)));
					x[i] = Math.abs(random.nextInt(width));
				}
				x[3] = random.nextInt(2);
				x[4] = random.nextInt(2);
				x[5] = random.nextInt(2);

				throwCoins();

				flipped = false;
				repaint();

			} else {
				flipped = true;
				repaint();
			}
		}

		if (keyCode == KEY_NUM6 || gameAction == RIGHT) {
			// stage wraps: right from 2 goes to 0, and left from 0 goes to 2.
			stage++;
			if (stage > 2)
				stage = 0;
			repaint();
		}

		if (keyCode == KEY_NUM4 || gameAction == LEFT) {
			stage--;
			if (stage < 0)
				stage = 2;
			repaint();
		}

		if (keyCode == KEY_STAR || keyCode == -6 || keyCode == 'q') {
			app.popupMenu.setBackground(app.mainCanvas.buffer);
			app.popupMenu.setItems(MenuScreen.mainMenu);
			app.display.setCurrent(app.popupMenu);
		}

		// Every key, including those handled above, is also passed to mainCanvas.
		app.mainCanvas.handleMenuKey(keyCode);
	}

	protected final void pointerPressed(int x, int y) {
		app.mainCanvas.handlePointer(x, y);
	}

	/**
	 * Counts faces equal to 0 and appends one symbol: none gives o, one gives :, two give | and
	 * three give x. Faces 1, 0, 1 give :.
	 */
	private void throwCoins() {
		int i = 0;

		for (int j = 3; j < 6; j++) {
			if (x[j] == 0)
				i++;
		}
		if (i == 0) {
			lines = (lines + "o");
			return;
		}
		if (i == 1) {
			lines = (lines + ":");
			return;
		}
		if (i == 2) {
			lines = (lines + "|");
			return;
		}
		if (i == 3) {
			lines = (lines + "x");
			return;
		}

	}

	private void drawCoins(Graphics g) {
		// The clip starts at titleHeight and is one font height shorter than height.
		g.setClip(0, titleHeight, width, height
				- app.mainCanvas.layout.font.getHeight());

		app.mainCanvas.drawTiledBackground(g);

		for (int i = 0; i < 3; i++) {
			// Face 0 draws image and face 1 draws image2, each at its top-left corner.
			if (x[(i + 3)] == 0)
				g.drawImage(image, x[i], y[i], 0x14);
			else if (x[(i + 3)] == 1) {
				g.drawImage(image2, x[i], y[i], 0x14);
			}
		}
	}

	public final void run() {
		// Repaints about every 30 ms while flipped is false. An interruption is printed and the
		// loop goes on.
		while (!flipped) {
			repaint();

			try {
				Thread.sleep(30L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Selected day, shown month and grid geometry that the calendar screens share. It is a Canvas
 * for getGameAction alone.
 */
public final class CalendarState extends Canvas {
//Keep track of what day is on focus
   public int[][] grid;
   public int month, year;
   private int anchorSlot;
   CalendarModel model;
   public boolean dirty=true;
   public int pendingRow,pendingCol;
//Size:
public int cellWidth = 60;
public int cellHeight = 60;
public int leftMargin = 3;
public int rightMargin = 3;
public int gridTop, bottomMargin;
public boolean menuVisible;
public int col, row;
int startSlot, startMonth, startYear;

public CalendarState() {
    super();
    reload();
}
public final void reload(){
  model = new CalendarModel();
  grid = model.buildGrid();
  //Determining the month anchor:
  model.buildGrid();
  startSlot = anchorSlot = model.day;
  startMonth =month= model.month;
  startYear =year= model.year;
  col = model.findCell(anchorSlot)[1];
  row = model.findCell(anchorSlot)[0];
  pendingCol = model.findCell(anchorSlot)[1];
  pendingRow = model.findCell(anchorSlot)[0];

}
protected final void paint(Graphics g) {

}
/**
 * Traps key events
 * takeover: Is the keyEvent taken over from the Canvas-KeyPressed method, or may I continue handling it?
 */
public final void handleKey(int keyCode,boolean takeOver) {
  int gameAction = getGameAction(keyCode);
  if (gameAction == UP || keyCode == Canvas.KEY_NUM2) { //Len
	  if ( takeOver) {
	    if (row<=0 || grid[row-1][col] == -1)
	      prevMonth();
		 else
		      row = (row-1);
          }
	  return;
  }
  if (gameAction == DOWN || keyCode == Canvas.KEY_NUM8) { //xuong
      if ( takeOver ) {
        if (row >=5 || grid[row+1][col]==-1)
          nextMonth();
          else
        row = (row+1)%6;
          }
        return;
  }
  if (gameAction == LEFT || keyCode == Canvas.KEY_NUM4) { //trai
        moveLeft();
      return;
  }
  if (gameAction == RIGHT || keyCode == Canvas.KEY_NUM6) { //phai
        moveRight();
        return;
  }
  switch( keyCode ) {
    case Canvas.KEY_NUM7: //Năm trước
        dirty = true;
        year--;
        model.setMonthYear( month,year );
        row = 0;

        col = model.getStartColumn( month,year);
        grid = null;
        grid = model.buildGrid();
        break; // end KEY_NUM7
    case Canvas.KEY_NUM9: //Năm sau
        dirty = true;
        year++;

        model.setMonthYear( month,year );
        row = 0;

        col = model.getStartColumn( month,year);
        grid = null;
        grid = model.buildGrid();
        break; // end KEY_NUM9
    case Canvas.KEY_NUM1: //Tháng trước
      prevMonth();
      break;
    case Canvas.KEY_NUM3: //Tháng Sau
    nextMonth();
      break; // end KEY_NUM3
  }
}//end handleKey()
 /**
  * Moves the focus one cell right; past the month's last day it goes to the next month.
  */
 public final void moveRight() {
   col =(col+1)%7;
   if (col >0  ||  (row+1)>=7) {   }
   else
   row =(row+1);
 //end if
       if ( grid [ row][col ]==  -1  ) {
          nextMonth();
     }
       else  {   }
       //end else
 }


 /**
  * Moves the focus one cell left; before the month's first day it goes to the previous month.
  */
 public final void moveLeft() {
   if (col!=0 || row!=0) {
     col = (col-1>=0)? col-1:6;
     if (row-1>=0 && col>5) row = (row-1);
	    if ( grid [ row][col ]==  -1  ) {
	       prevMonth();
	     }
     }
     else {
       prevMonth();
     }
 }

 public final void nextMonth() {
 if (month!=12)
   month++;
 else {
   month=1;
   year++;
 }
 dirty = true;
 model.setMonthYear( month,year );
 row = 0;
 col = model.getStartColumn( month,year);
 grid = null;
 grid = model.buildGrid();
 }

 public final void prevMonth() {
 if (month!=1)
   month--;
 else {
   month=12;
   year--;
 }
 dirty = true;
 model.setMonthYear( month,year );
 // The grid is built first, since it sets the February length that the last-day lookup reads.
 grid = null;
 grid = model.buildGrid();

 row = model.getRowCount( month,year);
 col = model.getLastColumn( month,year);
 // end of prevMonth
 }

}

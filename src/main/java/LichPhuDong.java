/*
 * Runs the calendar app. startApp builds every screen once, and checkIndex then switches between
 * them using short string codes kept in menuIdx and previousMenuIdx. Input forms are rebuilt on
 * each visit, prefilled from Credentials, and their fields are kept in formFields. commandAction
 * picks a handler by menuIdx; the handler validates the fields, stores them in Credentials, and
 * either goes back through checkIndex or builds params and starts a thread. That thread POSTs
 * params and passes the UTF-8 reply to TextParser, so params must be set before startThread is
 * called.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Screen;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class LichPhuDong extends MIDlet implements Runnable, CommandListener {
    Display display;
    HomeCanvas mainCanvas;
    MenuCanvas mainMenu;
    MenuScreen popupMenu;
    
    ChartCanvas chartScreen;
    
    DayCanvas dayScreen;
    MonthCanvas monthScreen;
    
    ComingSoonCanvas comingSoonScreen;
    
    AboutCanvas aboutScreen;
    
    DayDetailCanvas dayDetailScreen;
    
    HexagramCanvas gqScreen;
    
    TextCanvas textScreen;
    
    TextParser responseHandler;
    private SettingsForm formFields;
    private Form loginForm = null;
    private Form lifeInfoForm;
    private Form optionsForm;
    private Form xoyForm;
    ImageResources resources;
    
    DateField birthDateField;
    
    private Thread networkThread;
    
    /**
     * menuIdx is the code of the screen being shown and decides which handler commandAction calls.
     * previousMenuIdx is where Back, and a successful save, return to.
     */
    public String menuIdx = "LT";
    public String previousMenuIdx = "LN";
    
    /**
     * responseText holds the last decoded server reply; params is the form-encoded request body
     * that the next network thread sends.
     */
    public String responseText;
    public String params;
    public boolean start = true;
    
    private Command selectCommand;
    private Command backCommand;
    
    public void startApp() {
        display = Display.getDisplay(this);
        
        
        
        // The shared field holder is created before any form builder runs, because every builder
        // writes its items into it.
        formFields = new SettingsForm();
        
        resources = new ImageResources();
        
        mainCanvas = new HomeCanvas(this);
        
        
        
        chartScreen = new ChartCanvas(this);
        
        
        
        comingSoonScreen = new ComingSoonCanvas(this);
        
        
        
        textScreen = new TextCanvas(this);
        
        mainMenu = new MenuCanvas(this);
        popupMenu = new MenuScreen(this);
        
        dayScreen = new DayCanvas(this);
        
        
        
        monthScreen = new MonthCanvas(this);
        
        
        
        aboutScreen = new AboutCanvas(this);
        
        dayDetailScreen = new DayDetailCanvas(this);
        
        
        
        gqScreen = new HexagramCanvas(this);
        
        
        
        responseHandler = new TextParser(this);
        
        // Both commands are created once and reused, so handlers can tell them apart by reference
        // with == rather than by label.
        selectCommand = new Command("Lua Chon", Command.OK, 0);
        backCommand = new Command("Quay Lai", Command.BACK, 0);
        resources.loadImages();
        
        // Initialize default menuType if not set
        if (Credentials.get("menuType").equals(Credentials.EMPTY)) {
            Credentials.put("menuType", "1"); // Default to bar menu (Dang thanh)
        }
        // Quit once 30 days have passed since the stored RegTime
        if (!Credentials.get("RegTime").equals(Credentials.EMPTY)) {
            Date now = new Date();
            long sec = now.getTime() / 1000;
            // RegTime is read as whole seconds since the epoch. 2592000 is 30 × 86400. For
            // example, a value stored 29 days ago differs from now by about 2505600, so the app
            // starts normally. A value that is not a number makes parseLong throw out of startApp.
            if (sec - Long.parseLong(Credentials.get("RegTime").toString()) >= 2592000) {
                this.destroyApp(false);
                this.notifyDestroyed();
            }
        }
        display.setCurrent(mainCanvas);
    }
    /**
     * If any of these eight keys is empty, every field starts blank, even ones that have stored
     * values. Otherwise every field is prefilled. The birthday key is checked here but has no
     * field of its own.
     */
    public Screen TTLaSo(){
        lifeInfoForm = new Form("Thong tin La so");
                
        if(Credentials.get("birthday").equals(Credentials.EMPTY) || Credentials.get("hoten").equals(Credentials.EMPTY) || Credentials.get("GioiTinh").equals(Credentials.EMPTY) || Credentials.get("gio").equals(Credentials.EMPTY) || Credentials.get("phut").equals(Credentials.EMPTY) || Credentials.get("NgaySinh").equals(Credentials.EMPTY)|| Credentials.get("ThangSinh").equals(Credentials.EMPTY)|| Credentials.get("NamSinh").equals(Credentials.EMPTY)){
                formFields.nameField = new TextField( "Ho ten: ", "", 30, TextField.ANY);
                formFields.genderGroup = new ChoiceGroup("Gioi tinh: ",ChoiceGroup.EXCLUSIVE);
                formFields.genderGroup.append("Nu", null );
                formFields.genderGroup.append("Nam", null );
                formFields.hourOfBirthField = new TextField("Gio sinh: ", "", 2, TextField.NUMERIC);
                formFields.minuteOfBirthField = new TextField("Phut sinh: ", "", 2, TextField.NUMERIC);
                formFields.dayOfBirthField = new TextField("Ngay sinh: ", "", 2, TextField.NUMERIC);
                formFields.monthOfBirthField = new TextField("Thang sinh: ", "", 2, TextField.NUMERIC);
                formFields.yearOfBirthField = new TextField("Nam sinh: ", "", 4, TextField.NUMERIC);
            }else{
                formFields.nameField = new TextField( "Ho ten: ", Credentials.get("hoten"), 30, TextField.ANY);
                formFields.genderGroup = new ChoiceGroup("Gioi tinh: ",ChoiceGroup.EXCLUSIVE);
                formFields.genderGroup.append("Nu", null );
                formFields.genderGroup.append("Nam", null );
                // A stored "0" selects index 0 ("Nu"); any other value selects "Nam". This matches
                // the "0"/"1" that ThongTinLaSo writes.
                if(Credentials.get("GioiTinh").equals("0")){
                    formFields.genderGroup.setSelectedIndex(0, true);
                }else{
                    formFields.genderGroup.setSelectedIndex(1, true);
                }
                formFields.hourOfBirthField = new TextField("Gio sinh: ", Credentials.get("gio"), 2, TextField.NUMERIC);
                formFields.minuteOfBirthField = new TextField("Phut sinh: ", Credentials.get("phut"), 2, TextField.NUMERIC);
                formFields.dayOfBirthField = new TextField("Ngay sinh: ", Credentials.get("NgaySinh"), 2, TextField.NUMERIC);
                formFields.monthOfBirthField = new TextField("Thang sinh: ", Credentials.get("ThangSinh"), 2, TextField.NUMERIC);
                formFields.yearOfBirthField = new TextField("Nam sinh: ", Credentials.get("NamSinh"), 4, TextField.NUMERIC);
            }

            // The append order sets the on-screen order. The same items stay in formFields, which
            // is where ThongTinLaSo reads them from.
            lifeInfoForm.append(formFields.nameField);
            lifeInfoForm.append(formFields.genderGroup);
            lifeInfoForm.append(formFields.hourOfBirthField);
            lifeInfoForm.append(formFields.minuteOfBirthField);
            lifeInfoForm.append(formFields.dayOfBirthField);
            lifeInfoForm.append(formFields.monthOfBirthField);
            lifeInfoForm.append(formFields.yearOfBirthField);
            

        lifeInfoForm.addCommand( selectCommand );
        lifeInfoForm.addCommand( backCommand );
        lifeInfoForm.setCommandListener(this);
        return lifeInfoForm;
    }
    
    public Screen DangNhap(){
        this.loginForm = new Form("Dang nhap");
            // The fields are prefilled only when both a username and a password are stored;
            // otherwise both start blank.
            if(Credentials.get("Tendn").equals(Credentials.EMPTY) || Credentials.get("Matkhau").equals(Credentials.EMPTY)){
                formFields.usernameField = new TextField( "Ten dang nhap: ", "", 30, TextField.ANY);
                formFields.passwordField = new TextField( "Mat khau: ", "", 30, TextField.PASSWORD);
            }else{
                formFields.usernameField = new TextField( "Ten dang nhap: ", Credentials.get("Tendn"), 30, TextField.ANY);
                formFields.passwordField = new TextField( "Mat khau: ", Credentials.get("Matkhau"), 30, TextField.PASSWORD);
            }
            formFields.noteItem = new StringItem( "Ghi chu: ", "Nhap ten dang nhap va mat khau cua http://www.calendar-app.example" );

            loginForm.append(formFields.usernameField);
            loginForm.append(formFields.passwordField);
            loginForm.append(formFields.noteItem);
        this.loginForm.addCommand( selectCommand );
        this.loginForm.addCommand( backCommand );
        this.loginForm.setCommandListener(this);
        return loginForm;
    }
    public Screen XOY(){
        xoyForm = new Form("XOY");
        
        
        // As with the other forms, one missing key blanks all four fields. The cycle field accepts
        // up to 10 digits, the others 2 or 4.
        if(Credentials.get("NgayXOY").equals(Credentials.EMPTY) || Credentials.get("ThangXOY").equals(Credentials.EMPTY) || Credentials.get("NamXOY").equals(Credentials.EMPTY) || Credentials.get("chuky").equals(Credentials.EMPTY)){
                formFields.xoyDayField = new TextField("Nhập ngày: ", "", 2, TextField.NUMERIC);
                formFields.xoyMonthField = new TextField("Nhập tháng: ", "", 2, TextField.NUMERIC);
                formFields.xoyYearField = new TextField("Nhập năm: ", "", 4, TextField.NUMERIC);
                formFields.xoyCycleField = new TextField("chu kỳ: ", "", 10, TextField.NUMERIC);
        }else{
                formFields.xoyDayField = new TextField("Nhập ngày: ", Credentials.get("NgayXOY"), 2, TextField.NUMERIC);
                formFields.xoyMonthField = new TextField("Nhập tháng: ", Credentials.get("ThangXOY"), 2, TextField.NUMERIC);
                formFields.xoyYearField = new TextField("Nhập năm: ", Credentials.get("NamXOY"), 4, TextField.NUMERIC);
                formFields.xoyCycleField = new TextField("chu kỳ: ", Credentials.get("chuky"), 10, TextField.NUMERIC);
        }
            xoyForm.append(formFields.xoyDayField);
            xoyForm.append(formFields.xoyMonthField);
            xoyForm.append(formFields.xoyYearField);
            xoyForm.append(formFields.xoyCycleField);
        xoyForm.addCommand( selectCommand );
        xoyForm.addCommand( backCommand );
        xoyForm.setCommandListener(this);
        return xoyForm;
    }
    
    public Screen TuyChon(){
        // This form is built fresh on each call with no stored values filled in, so the choice
        // group opens at its default selection.
        this.optionsForm = new Form("Tuy chon");
        formFields.imageFolderField = new TextField( "Thu muc anh: ", "", 30, TextField.ANY);
            formFields.menuTypeGroup = new ChoiceGroup("Hien thi menu",ChoiceGroup.EXCLUSIVE);
            formFields.menuTypeGroup.append("Dang thanh", null );
            formFields.menuTypeGroup.append("Dang luoi", null );

            optionsForm.append(formFields.imageFolderField);
            optionsForm.append(formFields.menuTypeGroup);
        this.optionsForm.addCommand( selectCommand );
        this.optionsForm.addCommand( backCommand );
        this.optionsForm.setCommandListener(this);
        return optionsForm;
    }
    
    public void pauseApp() {
        this.notifyDestroyed();
    }
    public void destroyApp(boolean unconditional) {
        this.notifyDestroyed();
    }
    public void checkIndex(String menuCode){
        // The old code is saved before the new one is set. If the same code is chosen again,
        // previous falls back to "LT" so Back cannot lead to the same screen. For example,
        // choosing "TC" while on "TC" leaves previousMenuIdx as "LT".
        previousMenuIdx = menuIdx;
        menuIdx = menuCode;
        if(menuCode.equals(previousMenuIdx)){
            previousMenuIdx = "LT";
        }
        
        // The menu highlight is moved to the new code before the display switches.
        mainMenu.selectByCode(menuIdx);
        if( menuCode.equals("LT")){
            display.setCurrent(monthScreen);
        }else if(menuCode.equals("LN")){
            display.setCurrent(dayScreen);
        }else if(menuCode.equals("NSH")){
            birthDateField = new DateField("Sinh Ngay", DateField.DATE);
            if(Credentials.get("birthday").equals(Credentials.EMPTY)){
                this.checkIndex("TTLS");
            }else{
                // Reg acts as the logged-in marker: without it the login form opens with "NSH" as
                // its previous code.
                if(!Credentials.get("Reg").equals(Credentials.EMPTY)){
                    // birthday holds epoch milliseconds as a decimal string, written by
                    // ThongTinLaSo.
                    birthDateField.setDate(new Date(Long.parseLong(Credentials.get("birthday"))));
                    chartScreen.showDate(birthDateField.getDate());
                    display.setCurrent(chartScreen);
                }else{
                    this.checkIndex("DN");
                }
            }
        }else if(menuCode.equals("TT")){
            display.setCurrent(aboutScreen);
        }else if(menuCode.equals("TTLS")){
            display.setCurrent(TTLaSo());
        }else if(menuCode.equals("TC")){
            display.setCurrent(TuyChon());
        }else if(menuCode.equals("DN")){
            display.setCurrent(DangNhap());
        }else if(menuCode.equals("GQ")){
            gqScreen.reset();
            display.setCurrent(gqScreen);
        }else if(menuCode.equals("BT")){
            display.setCurrent(comingSoonScreen);
        }else if(menuCode.equals("LSTV")){
            display.setCurrent(comingSoonScreen);
        }else if(menuCode.equals("CD")){
            display.setCurrent(comingSoonScreen);            
        }else if(menuCode.equals("BTLS")){
            display.setCurrent(comingSoonScreen);
        }else if(menuCode.equals("TN")){
            display.setCurrent(comingSoonScreen);
        }else if(menuCode.equals("xoy")){
            display.setCurrent(XOY());
        }else if(menuCode.equals("AS")){
            // The scroll offset is reset each time, so this screen always opens at its top.
            dayDetailScreen.scrollOffset = 0;
            display.setCurrent(dayDetailScreen);
        }else if(menuCode.equals("exit")){
            this.destroyApp(false);
            this.notifyDestroyed();
        }
    }
    public void sendUserAndPassUsingPost() throws IOException {
        HttpConnection connection = null;
        // Sends params as the POST body, reads the reply byte by byte until read returns -1,
        // decodes it, and hands it to responseHandler. This all runs on the calling thread, which
        // is normally the one started by startThread.
        String url = "http://calendar-app.example/lpd.php";
        InputStream is = null;
        OutputStream os = null;
        try {
            connection = (HttpConnection) Connector.open(url);
            connection.setRequestMethod(HttpConnection.POST);
            connection.setRequestProperty("User-Agent",
                    "Profile/MIDP-1.0 Confirguration/CLDC-1.0");
            connection.setRequestProperty("Accept_Language", "en-US");
            connection.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            os = connection.openOutputStream();
            // params must already be set by a handler; a null value makes this line throw a
            // NullPointerException. getBytes uses the platform default encoding.
            os.write(params.getBytes());
            is = connection.openDataInputStream();
            ByteArrayOutputStream bais = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                bais.write(ch);
            }
            // The whole body is decoded at once after reading, so a multi-byte UTF-8 character is
            // never split across reads.
            responseText = new String(bais.toByteArray(), "UTF8");
            responseHandler.handleResponse(responseText);
        } finally {
            // The finally block closes whichever of the three were opened, in reverse order,
            // whether the request succeeded or threw.
            if (is != null) {
                is.close();
            }
            if (os != null) {
                os.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }
    /**
     * An IOException is only printed. Any other exception, including one thrown by the response
     * handler, ends this thread.
     */
    public void run() {
        try {
            sendUserAndPassUsingPost();
        } catch (IOException e) {
            System.out.println("IOException "+e.toString());
        }
    }
    public void startThread() {
        // Each call starts a new thread. The field is cleared right after start, so the running
        // thread is not kept.
        networkThread = new Thread(this);
        networkThread.start();
        networkThread = null;
    }
    public void commandAction(Command cmd, Displayable s) {
        // Dispatch depends on menuIdx, not on the displayable s. This works because checkIndex
        // sets menuIdx before it shows any form.
        System.out.println("IOException "+menuIdx);
        if(menuIdx.equals("DN")){
            DangNhap(cmd);
        }else if(menuIdx.equals("TTLS")){
            ThongTinLaSo(cmd);
        }else if(menuIdx.equals("xoy")){
            XOY(cmd);
        }else if(menuIdx.equals("TC")){
            TuyChon(cmd);
        }
    }
    public void DangNhap(Command cmd){
        // If either field is empty, Select does nothing and the form stays open. Otherwise both
        // values are stored and a "dangky" request is started. This method does not move to
        // another screen after Select.
        if (cmd == selectCommand) {
            String username = formFields.usernameField.getString();
            String password = formFields.passwordField.getString();
            boolean valid = !(username.equals("") || password.equals(""));

            if (valid) {
                Credentials.put("Tendn", formFields.usernameField.getString());
                Credentials.put("Matkhau", formFields.passwordField.getString());
                params="username="+Credentials.get("Tendn").toString()+"&password="+Credentials.get("Matkhau").toString()+"&version=java2.0&mode=dangky";
                this.startThread();
            }
        }
        if (cmd == backCommand) {
            // NSH and AS send a user who is not logged in back to this form, so Back goes to LT.
            if (!Credentials.get("Reg").equals(Credentials.EMPTY) || (previousMenuIdx.equals("NSH") == false && previousMenuIdx.equals("AS") == false)) {
                this.checkIndex(previousMenuIdx);
            } else {
                this.checkIndex("LT");
            }
        }
    }
    public void ThongTinLaSo(Command cmd){
        // Checks run in this order: all five numeric fields must be non-empty; the hour must be
        // below 24 and the minute below 60; the day must not exceed
        // LunarCalendar.daysInMonth(month, year). The name may be empty.
        if (cmd == selectCommand) {
            String hourText = formFields.hourOfBirthField.getString();
            String minuteText = formFields.minuteOfBirthField.getString();
            String dayText = formFields.dayOfBirthField.getString();
            String monthText = formFields.monthOfBirthField.getString();
            String yearText = formFields.yearOfBirthField.getString();
            boolean valid = !(hourText.equals("") || minuteText.equals("") || dayText.equals("") || monthText.equals("") || yearText.equals(""));
            int days = 0;
            // Parsing happens only after the empty check, so parseInt is never given "".
            if (valid) {
                days = Integer.parseInt(formFields.dayOfBirthField.getString()); 
                int month = Integer.parseInt(formFields.monthOfBirthField.getString());
                int year = Integer.parseInt(formFields.yearOfBirthField.getString());
                int hour = Integer.parseInt(formFields.hourOfBirthField.getString());

            if(hour < 24 && Integer.parseInt(formFields.minuteOfBirthField.getString()) < 60){
                if(days > LunarCalendar.daysInMonth(month,year)){
                    valid = false;
                }
            }else{
                valid = false;
            }
            }
            if (valid) {
                Calendar birthCalendar = null;
                birthDateField = new DateField("Ngày sinh", DateField.DATE_TIME);
                    // Only the year, month and day are set. The time of day comes from
                    // Calendar.getInstance, and the hour and minute are stored separately as
                    // strings. Calendar months start at 0, so an input month of 3 becomes 2
                    // (March).
                    birthCalendar = Calendar.getInstance();
                    birthCalendar.set(Calendar.YEAR, Integer.parseInt(formFields.yearOfBirthField.getString()));
                    birthCalendar.set(Calendar.MONTH , Integer.parseInt(formFields.monthOfBirthField.getString()) - 1);
                    birthCalendar.set(Calendar.DAY_OF_MONTH , Integer.parseInt(formFields.dayOfBirthField.getString()));
                    Date birthDate = birthCalendar.getTime();
                    birthDateField.setDate(birthDate);
                                // The date is stored as epoch milliseconds, which is the form
                                // checkIndex reads back for the "NSH" chart.
                                Credentials.put("birthday",birthDateField.getDate().getTime()+"");
                                Credentials.put("hoten",formFields.nameField.getString());
                                Credentials.put("gio",formFields.hourOfBirthField.getString());
                                Credentials.put("phut",formFields.minuteOfBirthField.getString());
                                Credentials.put("NgaySinh",formFields.dayOfBirthField.getString());
                                Credentials.put("ThangSinh",formFields.monthOfBirthField.getString());
                                Credentials.put("NamSinh",formFields.yearOfBirthField.getString());
                                System.out.println("gioi tinh "+formFields.genderGroup.getSelectedIndex());
                                if(formFields.genderGroup.getSelectedIndex() == 0){
                                Credentials.put("GioiTinh","0");
                                }else{
                                Credentials.put("GioiTinh","1");
                                }
                    // A save returns to the screen that opened the form. For example, "NSH" now
                    // finds a birthday and goes on to the login check or the chart.
                    this.checkIndex(previousMenuIdx);
                }
                
            }
        if (cmd == backCommand) {
            // With no birthday stored and "NSH" as the caller, Back goes to "LT", because "NSH"
            // would just reopen this form.
            if(!Credentials.get("birthday").equals(Credentials.EMPTY) || previousMenuIdx.equals("NSH")==false){
                this.checkIndex(previousMenuIdx);
            }else{
                this.checkIndex("LT");
                
            }
        }
    }
    public void XOY(Command cmd){
        if (cmd == selectCommand) {
            String dayText = formFields.xoyDayField.getString();
            String monthText = formFields.xoyMonthField.getString();
            String yearText = formFields.xoyYearField.getString();
            String cycleText = formFields.xoyCycleField.getString();
            // All four fields must be non-empty. Only the day is checked against the month length;
            // a failed check leaves the form open without storing anything.
            boolean valid = !(dayText.equals("") || monthText.equals("") || yearText.equals("") || cycleText.equals(""));
            int days = 0;
            if (valid) {
                days = Integer.parseInt(formFields.xoyDayField.getString());
                if(days > LunarCalendar.daysInMonth(Integer.parseInt(formFields.xoyMonthField.getString()),Integer.parseInt(formFields.xoyYearField.getString()))){
                    valid = false;
                }
            }
            if (valid) {
                    Credentials.put("NgayXOY",formFields.xoyDayField.getString());
                    Credentials.put("ThangXOY",formFields.xoyMonthField.getString());
                    Credentials.put("NamXOY",formFields.xoyYearField.getString());
                    Credentials.put("chuky",formFields.xoyCycleField.getString());
                    // The request reuses the username and password stored by the login form, plus
                    // the four values just saved. This method does not change screens.
                    params="username="+Credentials.get("Tendn").toString()+"&password="+Credentials.get("Matkhau").toString()+"&mode=XOY"+"&ngay="+Credentials.get("NgayXOY").toString()+"&thang="+Credentials.get("ThangXOY").toString()+"&nam="+Credentials.get("NamXOY").toString()+"&chuky="+Credentials.get("chuky").toString();
                    this.startThread();
                }
        }
        if (cmd == backCommand) {
            this.checkIndex(previousMenuIdx);
        }
    }

    public void TuyChon(Command cmd) {
        if (cmd == selectCommand) {
            // Save menu type preference
            int selectedIndex = formFields.menuTypeGroup.getSelectedIndex();
            if (selectedIndex == 0) {
                // Dang thanh: bar menu
                Credentials.put("menuType", "1");
            } else {
                // Dang luoi: grid menu
                Credentials.put("menuType", "2");
            }
            this.checkIndex(previousMenuIdx);
        }
        if (cmd == backCommand) {
            this.checkIndex(previousMenuIdx);
        }
    }
}

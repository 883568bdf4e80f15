import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Holds the form's fields, which stay null until assigned. The constructor only keeps the midlet.
 */
public final class SettingsForm {
   TextField textField1;
   TextField textField2;
   TextField textField3;
   TextField textField4;
   TextField textField5;
   TextField textField6;
   TextField textField7;
   TextField textField8;
   TextField textField9;
   TextField textField10;
   TextField textField11;
   TextField textField12;
   TextField textField13;
   ChoiceGroup choiceGroup1;
   ChoiceGroup choiceGroup2;
   StringItem infoItem;
   LichPhuDong midlet;

   public SettingsForm(LichPhuDong midlet) {
      this.midlet = midlet;
   }
}

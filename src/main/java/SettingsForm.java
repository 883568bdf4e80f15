import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

/**
 * Holds the fields of the login, birth details, XOY and options forms, which stay null until
 * the form is built.
 */
public final class SettingsForm {
   TextField usernameField;
   TextField passwordField;
   TextField imageFolderField;
   TextField nameField;
   TextField dayOfBirthField;
   TextField monthOfBirthField;
   TextField yearOfBirthField;
   TextField hourOfBirthField;
   TextField minuteOfBirthField;
   TextField xoyDayField;
   TextField xoyMonthField;
   TextField xoyYearField;
   TextField xoyCycleField;
   ChoiceGroup genderGroup;
   ChoiceGroup menuTypeGroup;
   StringItem noteItem;
}

/*
 * Builds a feedback form module: a vertical layout with a title row, a description row with a
 * coloured ruler, single-line email and name fields, a multi-line feedback field and a submit
 * button, all styled from the module's values and properties. prepareWithFrame must run first,
 * because it creates every view and stores the edit fields in the instance fields that
 * setActiveUI, onSuccess and onFailure later use. On submit the entries are checked, the form is
 * disabled, and a plain-text mail is built and posted as four name-value pairs to a REST endpoint
 * with this object as listener. Either callback re-enables the form and shows a toast.
 */
package com.cybero.base;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class TCMMailFeedback extends TCCModule implements TCCHttpClient.HttpConnectionListener {
	
    // Our child views
    private LinearLayout linearLayout;
    /**
     * Rows stacked in linearLayout: index 0 holds the title, 1 the description and ruler, 2 the
     * email field, 3 the name field and 4 the feedback field.
     */
    private LinearLayout[] linearLayoutLines=new LinearLayout[5];
    private EditText nameEditText, addressEditText, feedbackEditText;
    private Button submitButton;
    /**
     * padding surrounds the whole module and is counted twice in the measured height; lineGap is
     * the bottom padding each row gets in the loop below.
     */
    private final int padding = 15, lineGap = 10;
    /**
     * maxHeight only grows across measure passes and serves as both the frame height and the
     * bottom edge in applyLayout.
     */
    private int maxHeight = 0,buttonHeight = 0;

    public TCMMailFeedback(Context context) {
        super(context);
    }

    @Override
    public TCCModule prepareWithFrame(TCCModuleFrame h_frame, final HashMap<String,Object> values, 
    		TCCDocumentPosition position, final HashMap<String,Object> properties) {	

    	super.prepareWithFrame(h_frame, values, position, properties);

    	// Page content and the receiver address come from the values map, while labels and styling
    	// come from the properties map.
    	final String receiverMail = getValueString("ReceiverMail");
    	final String title = getValueString("PageTitle");
    	final String description = getValueString("PageDescription");
    	final String buttonLabel = getPropertyString("ButtonLabel");
    	final String emailLabel = getPropertyString("EMailLabel");
    	final String nameLabel = getPropertyString("NameLabel");
    	final String feedbackLabel = getPropertyString("FeedbackLabel");
    	final String mailFooter = getValueString("MailFooter");
    	
    	final int titleFontColor;
    	final TCCFont titleFont;
    	
    	titleFont = new TCCFont(this.getPropertyString("TitleFont"));
    	
        // Each of the four colours is read raw from the properties map and trimmed when
        // getPropertyString returns non-null; otherwise a fixed default is used, black for all but
        // the button background, which is rgb(64,64,64).
        if (getPropertyString("TitleFontColor") != null) {
            titleFontColor = TCCAppStyles.colorFromString(((String)this.properties.get("TitleFontColor")).trim());
        } else {
        	titleFontColor = TCCAppStyles.colorFromString("rgb(0,0,0)");
        }  
        
    	final int textFontColor;
        if (getPropertyString("TextFontColor") != null) {
        	textFontColor = TCCAppStyles.colorFromString(((String)this.properties.get("TextFontColor")).trim());
        } else {
        	textFontColor = TCCAppStyles.colorFromString("rgb(0,0,0)");
        }
            	
    	final int buttonBackgroundColor;
        if (getPropertyString("ButtonBackgroundColor") != null) {
        	buttonBackgroundColor = TCCAppStyles.colorFromString(((String)this.properties.get("ButtonBackgroundColor")).trim());
        } else {
        	buttonBackgroundColor = TCCAppStyles.colorFromString("rgb(64,64,64)");
        }
        	
    	final int buttonTextColor;
        if (getPropertyString("ButtonTextColor") != null) {
        	buttonTextColor = TCCAppStyles.colorFromString(((String)this.properties.get("ButtonTextColor")).trim());
        } else {
        	buttonTextColor = TCCAppStyles.colorFromString("rgb(0,0,0)");
        }        
        
        linearLayout = new LinearLayout(_context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setFocusable(true);
        linearLayout.setFocusableInTouchMode(true);
		// This pads the module itself, not linearLayout; applyLayout places linearLayout at the
		// same offset.
		setPadding(padding,padding,padding,padding);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		for (int i = 0; i < linearLayoutLines.length; i++) {
        	linearLayoutLines[i] = new LinearLayout(_context);
        	// Only the title row is horizontal, so the title's weight of 1 spreads it across the
        	// width; the other rows stack their children.
        	linearLayoutLines[i].setOrientation((i==0)?LinearLayout.HORIZONTAL:LinearLayout.VERTICAL);
        	linearLayoutLines[i].setPadding(0,0,0,lineGap);
        	// Rows 0 to 3 carry no weight, and the feedback row gets weight 6.
        	if (i<4) {
        		linearLayoutLines[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        	} else {
        		linearLayoutLines[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,6));
        	}
        	linearLayout.addView(linearLayoutLines[i]);
        }
        
        final TextView titleTextView = new TextView(_context);
        titleTextView.setText(title);
        titleTextView.setTypeface(titleFont.font());
        // The sp size is truncated to a whole number, so 17.8 becomes 17.
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (int)titleFont.spFontSize());
        titleTextView.setTextColor(titleFontColor);
        titleTextView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1));

        submitButton = new Button(_context);
        submitButton.setText(buttonLabel);
        // MULTIPLY tints the button's existing background drawable, whereas the edit fields below
        // use SRC_IN, which fills the drawable's shape with the colour.
        submitButton.getBackground().setColorFilter(buttonBackgroundColor, PorterDuff.Mode.MULTIPLY);
        submitButton.setTextColor(buttonTextColor);
        submitButton.setHapticFeedbackEnabled(true);
        submitButton.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1));
        
        // This replaces the lineGap padding from the loop, so the title and description rows get a
        // bottom padding of 16 and a left padding of 16.
        linearLayoutLines[0].setPadding(16, 0, 8, 16);
        linearLayoutLines[0].addView(titleTextView);
  
        TextView descriptionTextView = new TextView(_context);
        TCCApplication.getAppStyles().styleTextView(descriptionTextView);
        descriptionTextView.setText(description);
        descriptionTextView.setTextColor(textFontColor);
        descriptionTextView.offsetLeftAndRight(4);
        linearLayoutLines[1].setPadding(16, 0, 8, 16);
        linearLayoutLines[1].addView(descriptionTextView);
        View ruler = new View(_context);
        ruler.setBackgroundColor(buttonBackgroundColor);
        // The ruler is a full-width bar 2 pixels high in the button background colour, under the
        // description.
        linearLayoutLines[1].addView(ruler,new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 2));
        
        // The final local is captured by the click listener, and the field assignment after it
        // makes the view reachable from setActiveUI and the callbacks.
        final EditText addressEditText = new EditText(_context);
        addressEditText.getBackground().setColorFilter( buttonBackgroundColor, PorterDuff.Mode.SRC_IN);
        addressEditText.setTextColor(buttonTextColor);
        addressEditText.setHintTextColor(buttonBackgroundColor);
        addressEditText.setSingleLine(true);
        addressEditText.setHint(emailLabel);
        addressEditText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0.3f));
        linearLayoutLines[2].addView(addressEditText);
        this.addressEditText = addressEditText;

        final EditText nameEditText = new EditText(_context);
        nameEditText.getBackground().setColorFilter(buttonBackgroundColor, PorterDuff.Mode.SRC_IN);
        nameEditText.setTextColor(buttonTextColor);
        nameEditText.setHintTextColor(buttonBackgroundColor);
        nameEditText.setSingleLine(true);
        nameEditText.setHint(nameLabel);
        nameEditText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,0.3f));
        linearLayoutLines[3].addView(nameEditText);
        this.nameEditText = nameEditText;
        
        final EditText feedbackEditText = new EditText(_context);
        feedbackEditText.getBackground().setColorFilter(buttonBackgroundColor, PorterDuff.Mode.SRC_IN);
        feedbackEditText.setTextColor(buttonTextColor);
        feedbackEditText.setHintTextColor(buttonBackgroundColor);
        feedbackEditText.setSingleLine(false);
        feedbackEditText.setMinLines(5);
        feedbackEditText.setHorizontallyScrolling(false);
        feedbackEditText.setMaxLines(Integer.MAX_VALUE);
        feedbackEditText.setHint(feedbackLabel);
        feedbackEditText.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT,1));
        linearLayoutLines[4].addView(feedbackEditText);
        this.feedbackEditText = feedbackEditText;
        
        // Added directly to linearLayout after the five rows, so the button sits below the
        // feedback field.
        linearLayout.addView(submitButton);
        submitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                submitEmail();
            }
            private void submitEmail() {
                String address="", name="";
                
            	if (Patterns.EMAIL_ADDRESS.
            			matcher(addressEditText.getText().toString()).matches() && addressEditText.getText().length() != 0 && nameEditText.getText().length() != 0 && 
            			feedbackEditText.getText().length() != 0) {
            		address = addressEditText.getText().toString();
            		name = nameEditText.getText().toString();
            		correctEntries(address, name, feedbackEditText.getText().toString());
            	} else {
                    // The dialog's only button just dismisses it, and every field keeps its text.
                    AlertDialog.Builder adb=new AlertDialog.Builder(_context);
                    adb.setMessage(_context.getString(R.string.MessageInvalidEmail));
                    adb.setNeutralButton("OK", new AlertDialog.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }});
                    adb.create().show();
            	}
            }
            
            private void correctEntries(String address, String name, String feedback) {
            	// Disabling before sending blocks a second submit until onSuccess or onFailure
            	// re-enables the form.
            	setActiveUI(false);
                String subject = "App Feedback: " + titleTextView.getText().toString();		
                // The feedback argument is replaced with the field's current text.
                feedback = feedbackEditText.getText().toString();
        		// The body is a header line with the title, a blank line, the description, then
        		// each label followed by two spaces and its entry, with the feedback on the line
        		// after its label, and a closing "---" line; the footer is appended only when it
        		// is non-null.
        		String textbody =	"App Feedback: "+ title + "\n\n" +
        					description + "\n" + emailLabel
        					+ "  " + address + "\n" +
        					nameLabel + "  " + name + "\n" +
        					feedbackLabel + "  \n" + feedback + "\n" +
        					"---\n";
        		if (mailFooter != null)
        			textbody += mailFooter;
        		// The sender's typed address goes out as "from" and the configured receiver as
        		// "to".
        		sendMail(address, receiverMail, subject, textbody);
            }
        });
        
        addView(linearLayout);
    	return this;
    }

    // Measurement pass.
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure myself.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // measureChildren has just measured linearLayout with the module's own specs, so this is
        // its content height.
        int h = linearLayout.getMeasuredHeight();
        
        // The width comes from the frame, whatever the width spec says.
        setMeasuredDimension((int)(frame.size.width),h + padding * 2);
        // For example a content height of 400 with padding 15 gives 430; a later pass measuring
        // 380 still keeps 430, so the module never shrinks, and the frame's height is kept equal
        // to it.
        maxHeight = Math.max(maxHeight, h + padding * 2);
        frame.size.height = maxHeight;
        setMeasuredDimension((int)(frame.size.width), maxHeight);
        Log.d("cybero","MailFeedback onMeasure returns: " + h + " setting height to: " + maxHeight);
    }

    // Layout pass.
    @Override
    public void applyLayout(CGRect myFrame) {
        // The left and top edges are inset by padding, the right edge is the width minus padding,
        // and the bottom is maxHeight.
        linearLayout.layout(padding, padding, (int)(myFrame.size.width) - padding, maxHeight);
    }
    
    @Override
    public void setFrame(CGRect _frame) {
    	// Stores a CGRect built from the given one, without calling the base class's setFrame.
    	this.frame = new CGRect(_frame);
    }
    
    /**
     * Sends the mail through the REST interface.
     */
    private void sendMail(String from, String to, String subject, String textbody) {
		List<NameValuePair> parameter = new ArrayList<NameValuePair>(4);
		parameter.add(new BasicNameValuePair("from",from));
		parameter.add(new BasicNameValuePair("to",to));
		parameter.add(new BasicNameValuePair("subject",subject));
		parameter.add(new BasicNameValuePair("textbody",textbody));
		// Passing this as listener routes the outcome to onSuccess or onFailure.
		TCCMechanics.sharedInstance().restCall("/api/v1/sendmail", parameter, this);
    }

	@Override
	public void onSuccess(JSONObject response) {
		Log.e("TCMMailFeedback","received response with success");
		// Only the feedback is cleared; the email and name stay filled for a next message.
		feedbackEditText.setText("");
		setActiveUI(true);
    	Toast.makeText(_context, _context.getText(R.string.FormDataSubmitted), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onFailure() {
		Log.e("TCMMailFeedback","received response with error");
		// On failure all text is kept, so the same entries can be sent again.
		setActiveUI(true);
    	Toast.makeText(_context, "Form data send failed.", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toggles the button and all three input fields together.
	 */
	private void setActiveUI(boolean active) {		
        submitButton.setEnabled(active);
        addressEditText.setEnabled(active);
        nameEditText.setEnabled(active);
        feedbackEditText.setEnabled(active);
	}
}

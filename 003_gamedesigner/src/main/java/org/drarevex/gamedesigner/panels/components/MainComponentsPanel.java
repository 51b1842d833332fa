/*
 * Shows the game document's stored components: a stored-item combo, read-only font, size and width
 * labels beneath it, and a ComponentPanel editor beside them. The panel passes itself to the
 * StoredComboList as its EditableFeatures. Its selected and edit methods forward the chosen
 * StoredComponent to the editor and fill the labels. The editor's enabled state follows
 * gameDocument.isActive(), and setGameDocument passes a new document on to both the combo and the
 * editor.
 */
package org.drarevex.gamedesigner.panels.components;

import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.drarevex.game.utils.GameLog;
import org.drarevex.gamedesigner.GuiDesign;
import org.drarevex.gamedesigner.gameDocument.GameDesignDocument;
import org.drarevex.gamedesigner.gameDocument.store.EditableFeatures;
import org.drarevex.gamedesigner.gameDocument.store.Stored;
import org.drarevex.gamedesigner.gameDocument.store.StoredComboList;
import org.drarevex.gamedesigner.gameDocument.store.StoredComponent;
import org.drarevex.gamedesigner.gameDocument.store.StoredList;

public class MainComponentsPanel extends JPanel implements EditableFeatures{

        // ////////////////////////////////////////////////////////////
        // Private Class Members
        // ////////////////////////////////////////////////////////////
	private JLabel						lblComponents;
	private StoredComboList				storedCombo;
	private ComponentPanel				pnlComponent;
    private GameDesignDocument      gameDocument;
    private JLabel                  txtFont;
    private JLabel                  txtSize;
    private JLabel                  txtWidth;

        // ////////////////////////////////////////////////////////////
        // Constructors
        // ////////////////////////////////////////////////////////////

    public MainComponentsPanel(GameDesignDocument gameDocument, FontsRepository fontsRepository){
        // Both children are created before initComponents because it adds them to the layout; a
        // failure inside initComponents is only logged.
        storedCombo = new StoredComboList(gameDocument, StoredList.TYPE.COMPONENTS,this);
		pnlComponent = new ComponentPanel(this, gameDocument, fontsRepository);
        this.gameDocument = gameDocument;
        try{
            initComponents();
        }catch(Exception ex){
            GameLog.log(getClass(), ex);
        }
        // An inactive document starts with the editor cleared and disabled.
        if(gameDocument.isActive() == false){
            disableAll();
        }
    }

        // ////////////////////////////////////////////////////////////
        // Public Methods
        // ////////////////////////////////////////////////////////////

	public void addComponent(StoredComponent stored){
		storedCombo.addNewStored(stored);
	}

	@Override
    public void delete() {
	}

    public void disableAll(){
        resetPanel();
        pnlComponent.setEnabled(false);
    }

	@Override
    public void edit(Stored stored){
		// The editor is cleared before the component is loaded so that no values from the previous
		// one remain, then repainted to show the new values.
		pnlComponent.resetPanel();
		pnlComponent.setEditComponent((StoredComponent)stored);
        pnlComponent.repaint();
	}
	
	public void resetPanel(){
		pnlComponent.resetPanel();
        // The editor is enabled only for an active document, so calling this after a document
        // becomes active turns editing back on.
        if(gameDocument.isActive()){
            pnlComponent.setEnabled(true);
        }else{
            pnlComponent.setEnabled(false);
        }
		revalidate();
	}

	@Override
    public void selected(Stored stored){
        StoredComponent    storedCmp = (StoredComponent)stored;

        pnlComponent.selected(stored);
        // A component with no font is shown as "image"; in that case only the font label changes,
        // and the size and width labels keep their earlier text.
        if(storedCmp.getFont() == null){
            txtFont.setText("image");
        } else{
            txtFont.setText(storedCmp.getFont());
            txtSize.setText(storedCmp.getSize());
            // A null getPrghWidth value is shown as "nil".
            if(storedCmp.getPrghWidth() == null){
                txtWidth.setText("nil");
            }else{
                txtWidth.setText(storedCmp.getPrghWidth());
            }
        }
	}

    public void setGameDocument(GameDesignDocument gameDocument){
        this.gameDocument = gameDocument;
        pnlComponent.setGameDocument(gameDocument);
        storedCombo.setGameDocument(gameDocument);
        // Both children get the new document first. The panel is reset only when that document is
        // active; otherwise the editor keeps its current state.
        if(gameDocument.isActive()){
            resetPanel();
        }
    }

    public void setOpen(boolean open){
		// Only true is forwarded; setOpen(false) does nothing.
		if(open){
			pnlComponent.setOpen();
		}
	}
	
	public void updateComponent(StoredComponent stored){
		storedCombo.updateStored(stored);
	}

        // ////////////////////////////////////////////////////////////
        // Private Methods
        // ////////////////////////////////////////////////////////////

    private void initComponents() throws Exception{
        JLabel              lblFont;
        JLabel              lblSize;
        JLabel              lblWidth;

        GuiDesign design = GuiDesign.getInstance();
        
        // The heading spans three columns and the combo spans two columns of row 1. The label
        // pairs fill rows 2-4, and the editor occupies column 2 over rows 1-5 with all the extra
        // weight, so it grows with the panel.
        this.setLayout( new GridBagLayout() );
        lblComponents = design.buildHeading("Components");
        lblFont = design.buildLabel("Font:", 40);
        lblSize = design.buildLabel("Size:", 40);
        lblWidth = design.buildLabel("Width:", 40);
        txtFont = design.buildLabelOutput("",70);
        txtSize = design.buildLabelOutput("",70);
        txtWidth = design.buildLabelOutput("",70);

        this.add(lblComponents, design.buildGBConstraints(0,0,3,1));
        this.add(storedCombo, design.buildGBConstraints(0,1,2,1));
        this.add(lblFont, design.buildGBConstraints(0,2,1,1));
        this.add(txtFont, design.buildGBConstraints(1,2,1,1));
        this.add(lblSize, design.buildGBConstraints(0,3,1,1));
        this.add(txtSize, design.buildGBConstraints(1,3,1,1));
        this.add(lblWidth, design.buildGBConstraints(0,4,1,1));
        this.add(txtWidth, design.buildGBConstraints(1,4,1,1));
        this.add(pnlComponent, design.buildGBConstraints(2,1,1,5,1.0,1.0));

    }
}

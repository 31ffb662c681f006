/*
 * Runs a desktop workflow that builds gene networks from expression and marker files inside a
 * project directory. The project dialogs create or open that directory with its fixed subfolders,
 * then `initContentPane` builds the main panels. The QTL button validates its inputs and runs
 * `Interval`, `QtlLink` and `AllSubNet`, which fill `QTLNet`; that first run enables the SNP, cis
 * and Bayesian controls. The filtering and Bayesian steps then write into `SNPNet` and the
 * `*BNNet` folders and list the results in tabbed tables. Every button routes through
 * `actionPerformed` by action command. The step run last, or the tab selected last, fixes the
 * folders in `NetFilePath`, `ResultFilePath` and `SupportFilePath` that the next step reads.
 */
package zalroro;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.LineNumberReader;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class toolkit extends JFrame implements ActionListener,KeyListener,ChangeListener,MouseListener,WindowListener {
	
	/**
	 * Absolute form of the working directory, computed once in the constructor; the trait, marker
	 * and SNP file choosers open here.
	 */
	private String CurrentPath = "";
	/**
	 * Project directory with forward slashes; every output path below is built as this plus a
	 * fixed subfolder, so it must be set before any mapping step runs.
	 */
	private String ProjectPath = "";
	/**
	 * Parent folder picked in the new-project dialog; `keyReleased` appends the typed name to it
	 * to build the proposed project path.
	 */
	private String ProjectRootPath = "";
	/**
	 * Folder of the current step's network files (`QTLNet` or `SNPNet`); the Bayesian step tests
	 * its suffix to decide which table and which output names to use.
	 */
	private String NetFilePath = "";
	private String ResultFilePath = "";
	private String SupportFilePath = "";
	private String TraitFile = "";
	private String MarkerFile = "";
	private String SNPFile = "";
	private String IntervalScoreFile = "";
	
	/**
	 * Parsed from the LOD threshold field on each QTL run; 4.0 is only the start value and is
	 * replaced by what the user entered.
	 */
	double LodThreshold = 4.0;
	/**
	 * 1.0 or 2.0 from the radio buttons, or the parsed "Other" field; `IntervalCis` reuses the
	 * value from the last QTL run.
	 */
	double LodInterval = 1;
	double CcrCmStep = 0.1;
	double CisRange = 0.2;
	double CisLodThreshold = 4.0;
	
	/**
	 * Set only after a successful QTL run; until then `stateChanged` ignores tab switches, so the
	 * Bayesian controls stay disabled.
	 */
	boolean hasInterval = false;
	
	/**
	 * Five parallel lists filled row by row by `readGeneInfo`; the same index in each refers to
	 * one probe, which `DisplayResult` relies on when it looks up symbol, name, chromosome and
	 * position.
	 */
	private Vector ProbeId = new Vector();
	private Vector Symbol = new Vector();
	private Vector Name = new Vector();
	private Vector Chr = new Vector();
	private Vector Mb = new Vector();

	/**
	 * Table most recently built by `setNetPane`; callers copy it into one of the four named tables
	 * right after each call.
	 */
	JTable NetFileTable;
	JTable TransNetTable;
	JTable TransBayesianNetTable;
	JTable FilterNetTable;
	JTable FilterBayesianNetTable;
	
	private JTextField NewProjectNameTF = new JTextField(25);
	private JTextField NewProjectPathTF = new JTextField(25);
	private JTextField OpenProjectPathTF = new JTextField(25);
	private JTextField TraitFileTF = new JTextField(25);
	private JTextField MarkerFileTF = new JTextField(25);
	private JTextField OtherTraitFileTF = new JTextField(25);
	private JTextField SNPFileTF = new JTextField(25);
	
	private JTextField LodThresholdTF = new JTextField("4.0",6);
	private JTextField OtherIntervalTF = new JTextField(6);
	private JTextField CmStepTF = new JTextField("0.1",6);
	
	private JTextField GeneRangeTF = new JTextField("0.2",3);
	private JTextField CisLodThresholdTF = new JTextField("4.0",6);
	private JTextField DiscreteLevelTF = new JTextField("3",3);
	
	private JButton TraitFileBT = new JButton("Select");
	private JButton MarkerFileBT = new JButton("Select");
	private JButton IntervalMappingBT = new JButton("OK");
	
	private JButton SNPFileBT = new JButton("Select");
	private JButton GenerateSNPNetBT = new JButton("Generate Candidate Networks");
	
	private JButton GenerateCisNetBT = new JButton("Generate Nets");
	private JButton OtherTraitFileBT = new JButton("Select");
	private JButton BayesianBT = new JButton("Bayesian Network");
	private JButton FilteringBT = new JButton("OK");
	
	JTextArea StatusTA = new JTextArea(8,25);
	
	private JCheckBox SNPBox = new JCheckBox("Single Nucleotide Polymorphism Analysis");
	private JCheckBox CisBox = new JCheckBox("Cis");
	private JCheckBox OtherTraitFileBox = new JCheckBox("Use Other Trait File");
	
	/**
	 * Holds the three LOD-interval radio buttons; the QTL handler tells the selected one apart by
	 * its mnemonic rather than by a field reference.
	 */
	private ButtonGroup FallingValueGroup = new ButtonGroup();
	
	private JScrollPane NetPane = new JScrollPane();
	private JScrollPane TransNetPane = new JScrollPane();
	private JScrollPane TransBayesianNetPane = new JScrollPane();
	private JScrollPane FilterNetPane = new JScrollPane();
	private JScrollPane FilterBayesianNetPane = new JScrollPane();
	
	private JTabbedPane tabPane = new JTabbedPane();

	JLabel SNPFileLabel = new JLabel("SNP File");
	JLabel SNPPaneLabel = new JLabel("Single Nucleotide Polymorphism Analysis");
	
	JFrame NewProjectFrame = new JFrame();
	JFrame OpenProjectFrame = new JFrame();
	JFrame ExistProjectFrame = new JFrame();
	
	/**
	 * The frame opens empty except for the Project menu; the analysis panels are built only after
	 * a project is created or opened. Listeners are attached here once, while `setQtlPane` and its
	 * siblings only set action commands, so those panes can be rebuilt without stacking listeners
	 * on these buttons.
	 */
	public toolkit()
	{
		File f = new File("./");
		CurrentPath = f.getAbsolutePath();
		
		initMenu();
		
		TraitFileBT.addActionListener(this);
		MarkerFileBT.addActionListener(this);
		IntervalMappingBT.addActionListener(this);
		
		SNPFileBT.addActionListener(this);
		GenerateSNPNetBT.addActionListener(this);
		
		GenerateCisNetBT.addActionListener(this);
		OtherTraitFileBT.addActionListener(this);
		OtherTraitFileBox.addActionListener(this);
		BayesianBT.addActionListener(this);
		FilteringBT.addActionListener(this);
		
		setTitle("QSB");
		setSize(950,600);
		setLocation(100,100);
		setVisible(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	/**
	 * The menu items get no action command, so their label text, such as "Create New Project", is
	 * the string `actionPerformed` compares against.
	 */
	private void initMenu()
	{
		JMenuItem NewProjectMenu = new JMenuItem("Create New Project");
		NewProjectMenu.addActionListener(this);
		
		JMenuItem OpenProjectMenu = new JMenuItem("Open Project");
		OpenProjectMenu.addActionListener(this);
		
		JMenu ProjectMenu = new JMenu("Project");
		ProjectMenu.add(NewProjectMenu);
		ProjectMenu.add(OpenProjectMenu);
		
		JMenuBar ProjectMenuBar = new JMenuBar();
		ProjectMenuBar.add(ProjectMenu);
		
		setJMenuBar(ProjectMenuBar);
		
	}

	/**
	 * Builds the new-project dialog inside the reused `NewProjectFrame`, clearing its old content
	 * first. The directory field starts as the working directory. An empty root string resolves to
	 * the current directory through `getAbsolutePath`, and backslashes become slashes so later
	 * "+/+" joins stay uniform.
	 */
	private void createNewProject()
	{
		ProjectRootPath = "";
		
		JButton SelectProjectPathBT = new JButton("Select");
		SelectProjectPathBT.setActionCommand("SelectProjectPathBT");
		SelectProjectPathBT.addActionListener(this);
		
		JButton CreateNewProjectBT = new JButton("Ok");
		CreateNewProjectBT.setActionCommand("CreateNewProjectBT");
		CreateNewProjectBT.addActionListener(this);
		
		JButton CancelNewProjectBT = new JButton("Cancel");
		CancelNewProjectBT.setActionCommand("CancelNewProjectBT");
		CancelNewProjectBT.addActionListener(this);
		
		NewProjectNameTF.setText("");
		// A key listener is added on every opening of the dialog, so repeated openings leave
		// several listeners, each making the same `keyReleased` update.
		NewProjectNameTF.addKeyListener(this);

		ProjectRootPath = new File(ProjectRootPath).getAbsolutePath();
		
		if (ProjectRootPath.indexOf("\\") >= 0) {
			ProjectRootPath = ProjectRootPath.replace('\\', '/');
		}
		NewProjectPathTF.setText(ProjectRootPath);
		// Not editable: the path changes only through the Select button or by typing the name,
		// both of which rebuild it as root + "/" + name.
		NewProjectPathTF.setEditable(false);
		
		JPanel pane = (JPanel)NewProjectFrame.getContentPane();
		pane.removeAll();
		
		pane.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(1,0,0,0);

		int y = 0;
		c.gridx = 0; c.gridy = y; c.gridwidth = 3; y++;
		pane.add(new JLabel("Select name for your new project"),c);
		
		c.gridx = 0; c.gridy = y; y++;
		pane.add(new JLabel(" "),c);
		
		c.gridx = 0; c.gridy = y; y++;
		pane.add(new JLabel("Enter a name for your project and the path to directory where it is to be saved"),c);
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 1;
		pane.add(new JLabel("Name"),c);
		c.gridx = 1; c.gridy = y; y++;
		pane.add(NewProjectNameTF,c);
		
		c.gridx = 0; c.gridy = y;
		pane.add(new JLabel("Directory  "),c);
		
		c.gridx = 1; c.gridy = y;
		pane.add(NewProjectPathTF,c);

		c.gridx = 2; c.gridy = y; y++;
		pane.add(SelectProjectPathBT,c);

		JPanel ButtonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		ButtonPane.add(CreateNewProjectBT);
		ButtonPane.add(CancelNewProjectBT);
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 3; y++;
		pane.add(new JLabel(" "),c);
		
		c.gridx = 1; c.gridy = y;
		c.anchor = GridBagConstraints.CENTER;
		pane.add(ButtonPane,c);

		// The window listener lets `windowClosing` re-enable the main frame, which the menu
		// handler disabled before calling this method.
		NewProjectFrame.addWindowListener(this);

		NewProjectFrame.pack();
		NewProjectFrame.setLocation(300, 300);
		NewProjectFrame.setVisible(true);
	}

	/**
	 * Builds the open-project dialog in the reused `OpenProjectFrame`. The path field is disabled,
	 * so a project directory can only be chosen through the Select button, and `OpenedProjectBT`
	 * takes the field's text as `ProjectPath` without checking its contents.
	 */
	private void openProject()
	{
		JButton OpenProjectBT = new JButton("Select");
		OpenProjectBT.setActionCommand("OpenProjectBT");
		OpenProjectBT.addActionListener(this);
		
		JButton OpenedProjectBT = new JButton("Ok");
		OpenedProjectBT.setActionCommand("OpenedProjectBT");
		OpenedProjectBT.addActionListener(this);
		
		JButton CancelOpenProjectBT = new JButton("Cancel");
		CancelOpenProjectBT.setActionCommand("CancelOpenProjectBT");
		CancelOpenProjectBT.addActionListener(this);
		
		OpenProjectPathTF.setEnabled(false);
		
		JPanel pane = (JPanel)OpenProjectFrame.getContentPane();
		pane.removeAll();
		pane.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(1,0,0,0);

		int y = 0;
		c.gridx = 0; c.gridy = y; c.gridwidth = 2; y++;
		pane.add(new JLabel("Select a exist project"),c);
		
		c.gridx = 0; c.gridy = y; y++;
		pane.add(new JLabel(" "),c);
		
		c.gridx = 0; c.gridy = y; y++;
		pane.add(new JLabel("Project path"),c);
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 1;
		pane.add(OpenProjectPathTF,c);
		
		c.gridx = 1; c.gridy = y; y++;
		pane.add(OpenProjectBT,c);
		
		JPanel ButtonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		ButtonPane.add(OpenedProjectBT);
		ButtonPane.add(CancelOpenProjectBT);
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 2; y++;
		c.anchor = c.CENTER;
		pane.add(ButtonPane,c);
		
		OpenProjectFrame.addWindowListener(this);
		
		OpenProjectFrame.pack();
		OpenProjectFrame.setLocation(300,300);
		OpenProjectFrame.setVisible(true);
	}
	
	/**
	 * Replaces the main frame's content with the working layout. The left column holds the QTL,
	 * SNP/cis and filtering panels. The right side holds four network tabs above the Bayesian
	 * panel. Because the `set*Pane` calls reset their fields and disable the later steps, opening
	 * or creating a project always starts from the QTL step.
	 */
	private void initContentPane()
	{
		JPanel QtlPane = new JPanel();
		JPanel SNPPane = new JPanel();
		JPanel CisPane = new JPanel();
		
		JPanel FilteringPane = new JPanel();
		JPanel BayesianPane = new JPanel();
		
		JScrollPane StatusSP = new JScrollPane(StatusTA);

		QtlPane.setBorder(MyBorder.DownBlackLine);
		
		setQtlPane(QtlPane);
		setSNPPane(SNPPane);
		setCisPane(CisPane);

		setFilteringPane(FilteringPane);
		setBayesianPane(BayesianPane);
		
		
		// Zero-row placeholder tables so each tab shows headers before any network exists;
		// `setNetPane` later swaps in filled tables.
		String[] ColumnName = {"Network","Number of Genes","Number of Edges"};
		Object[][] Content = new Object[0][3];
		
		TransNetTable = new JTable(Content,ColumnName);
		TransBayesianNetTable = new JTable(Content,ColumnName);
		
		FilterNetTable = new JTable(Content,ColumnName);
		FilterBayesianNetTable = new JTable(Content,ColumnName);

		TransNetPane.setViewportView(TransNetTable);
		TransBayesianNetPane.setViewportView(TransBayesianNetTable);
		
		FilterNetPane.setViewportView(FilterNetTable);
		FilterBayesianNetPane.setViewportView(FilterBayesianNetTable);
		
		tabPane.addTab("QTL Network",TransNetPane);
		tabPane.addTab("QTL_BN Network",TransBayesianNetPane);
		
		tabPane.addTab("QTL_SNP Network",FilterNetPane);
		tabPane.addTab("QTL_SNP_BN Network",FilterBayesianNetPane);

		// Tab changes drive `stateChanged`, which enables or disables the Bayesian controls and
		// repoints the shared folder paths.
		tabPane.addChangeListener(this);

		JPanel GenerateNetPane = new JPanel();

		JPanel ContentLeftPane = new JPanel();
		JPanel ContentRightPane = new JPanel();
		JPanel ContentPane = new JPanel();
		
		ContentLeftPane.setBorder(MyBorder.BlackLine);
		ContentRightPane.setBorder(MyBorder.BlackLine);
		
		GenerateNetPane.setLayout(new GridLayout(1,2));
		GenerateNetPane.add(SNPPane);
		GenerateNetPane.add(CisPane);

		ContentLeftPane.setLayout(new BoxLayout(ContentLeftPane,BoxLayout.Y_AXIS));
		ContentLeftPane.add(QtlPane);
		ContentLeftPane.add(GenerateNetPane);
		ContentLeftPane.add(FilteringPane);
		
		ContentRightPane.setLayout(new BorderLayout());
		ContentRightPane.add(tabPane,BorderLayout.CENTER);
		ContentRightPane.add(BayesianPane,BorderLayout.SOUTH);
		
		ContentPane.setLayout(new GridLayout(1,2));
		ContentPane.add(ContentLeftPane);
		ContentPane.add(ContentRightPane);
		
		JPanel pane = (JPanel)getContentPane();
		pane.removeAll();
		pane.setLayout(new BorderLayout());
		pane.add(ContentPane,BorderLayout.CENTER);
		
		setTitle("QSB              Current Project: "+ProjectPath);
	}
	
	/**
	 * Lays out the QTL inputs on a five-column grid: trait file, marker file, LOD threshold, the
	 * LOD interval choice and the cM step. Buttons get the action commands the handler matches on.
	 * The 1 LOD button is preselected, so the group always has a selection when
	 * `IntervalMappingBT` reads it.
	 */
	private void setQtlPane(JPanel QtlPane)
	{

		TraitFileTF.setText("");
		MarkerFileTF.setText("");
		LodThresholdTF.setText("4.0");
		CmStepTF.setText("0.1");
		GeneRangeTF.setText("0.2");
		
		TraitFileBT.setActionCommand("TraitFileBT");
		MarkerFileBT.setActionCommand("MarkerFileBT");
		IntervalMappingBT.setActionCommand("IntervalMappingBT");
		
		QtlPane.removeAll();
		
		QtlPane.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(1,0,0,0);

		int y = 0;
		c.gridwidth = 5; c.gridx = 0; c.gridy = y; y++; c.weighty = 0.1;
		JLabel QtlPaneLabel = new JLabel("QTL Mapping");
		QtlPaneLabel.setFont(new Font("Font",Font.BOLD,15));
		QtlPane.add(QtlPaneLabel,c);

		c.gridx = 0; c.gridy = y; c.ipady = 20; y++; c.weighty = 1;
		QtlPane.add(new JLabel(" "),c);
		
		c.gridx = 0; c.gridy = y; c.ipady = 0; y++; c.weighty = 0.1;
		QtlPane.add(new JLabel("Gene Expression Trait File"),c);

		c.gridx = 0; c.gridy = y; y++;
		QtlPane.add(TraitFileTF,c);

		c.gridx = 0; c.gridy = y; y++;
		QtlPane.add(TraitFileBT,c);

		c.gridx = 0; c.gridy = y; y++; c.weighty = 1;
		QtlPane.add(new JLabel(" "),c);

		c.gridx = 0; c.gridy = y; y++; c.weighty = 0.1;
		QtlPane.add(new JLabel("Marker Genotype File"),c);

		c.gridx = 0; c.gridy = y; y++;
		QtlPane.add(MarkerFileTF,c);

		c.gridx = 0; c.gridy = y; y++;
		QtlPane.add(MarkerFileBT,c);

		c.gridx = 0; c.gridy = y; y++; c.weighty = 1;
		QtlPane.add(new JLabel(" "),c);

		c.gridx = 0; c.gridy = y; c.gridwidth = 2; c.weighty = 0.1;
		QtlPane.add(new JLabel("LOD Threshold "),c);
		
		c.gridx = 2; c.gridy = y; c.gridwidth = 1; y++;
		QtlPane.add(LodThresholdTF,c);
		
		JRadioButton InterOneRB = new JRadioButton("1 LOD Interval");
		JRadioButton InterTwoRB = new JRadioButton("2 LOD Interval");
		JRadioButton InterOtherRB = new JRadioButton("Other");
		
		InterOneRB.setSelected(true);
		// Mnemonics double as identifiers: the handler maps VK_1 to "1.0", VK_2 to "2.0" and
		// anything else to the Other field's text.
		InterOneRB.setMnemonic(KeyEvent.VK_1);
		InterTwoRB.setMnemonic(KeyEvent.VK_2);
		InterOtherRB.setMnemonic(KeyEvent.VK_O);

		FallingValueGroup.add(InterOneRB);
		FallingValueGroup.add(InterTwoRB);
		FallingValueGroup.add(InterOtherRB);

		c.gridx = 0; c.gridy = y; c.gridwidth = 2;
		QtlPane.add(InterOneRB,c);
		
		c.gridx = 2; c.gridy = y; c.gridwidth = 1;
		QtlPane.add(InterTwoRB,c);

		c.gridx = 3; c.gridy = y;
		QtlPane.add(InterOtherRB,c);
		
		c.gridx = 4; c.gridy = y; y++;
		QtlPane.add(OtherIntervalTF,c);
		
		c.gridx = 0; c.gridy = y;
		QtlPane.add(new JLabel(" in  "),c);

		c.gridx = 1; c.gridy = y;
		QtlPane.add(CmStepTF,c);
		
		c.gridx = 2; c.gridy = y; y++;
		QtlPane.add(new JLabel("cm step"),c);

		c.gridwidth = 5; c.gridx = 0; c.gridy = y; y++; c.ipady = 10; c.weighty = 1;
		QtlPane.add(new Label(" "),c);
		
		c.gridx = 0; c.gridy = y; c.ipady = 0; c.weighty = 0.1;c.anchor = GridBagConstraints.CENTER;
		QtlPane.add(IntervalMappingBT,c);

	}

	/**
	 * Builds the SNP panel fully disabled and greyed. The QTL handler enables it only after a
	 * successful interval run, since SNP filtering reuses that run's trait file and score file.
	 * The box starts checked, so filtering uses SNPs unless the user clears it once enabled.
	 */
	private void setSNPPane(JPanel SNPPane)
	{
		SNPBox.setEnabled(false);
		SNPBox.setSelected(true);
		SNPFileTF.setText("");
		SNPFileTF.setEditable(false);

		SNPFileTF.setEnabled(false);

		SNPFileBT.setActionCommand("SNPFileBT");
		SNPFileBT.setEnabled(false);

		GenerateSNPNetBT.setActionCommand("GenerateSNPNetBT");
		GenerateSNPNetBT.setEnabled(false);

		SNPFileLabel.setForeground(Color.gray);
		SNPPaneLabel.setForeground(Color.gray);

		SNPPane.removeAll();

		SNPPane.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0,0,4,0);
		c.fill = GridBagConstraints.BOTH;
		
		int y = 0;
		c.gridx = 0; c.gridy = y; c.gridwidth = 2; y++;
		SNPPaneLabel.setFont(new Font("Font",Font.BOLD,15));
		SNPPane.add(SNPPaneLabel,c);
		
		c.fill = GridBagConstraints.NONE;
		
		c.gridx = 0; c.gridy = y;c.ipady = 10; y++;
		SNPPane.add(new JLabel(" "),c);
		
		c.gridx = 0; c.gridy = y;c.ipady = 0; y++;
		SNPPane.add(SNPFileLabel,c);
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 1;
		SNPPane.add(SNPFileTF,c);
		
		c.gridx = 1; c.gridy = y; y++;
		SNPPane.add(SNPFileBT,c);
		
	}

	/**
	 * Builds the cis panel disabled: the box, the cis LOD threshold and the gene range in Mb. All
	 * stay off until a QTL run succeeds.
	 */
	private void setCisPane(JPanel CisPane)
	{
		CisBox.setEnabled(false);

		CisLodThresholdTF.setEditable(false);
		CisLodThresholdTF.setEnabled(false);

		GeneRangeTF.setEditable(false);
		GeneRangeTF.setEnabled(false);
		
		GenerateCisNetBT.setEnabled(false);
		GenerateCisNetBT.setActionCommand("GenerateCisNetBT");
		
		CisPane.removeAll();
		
		CisPane.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		c.insets = new Insets(0,0,4,0);
		c.fill = GridBagConstraints.BOTH;

		int y = 0;
		c.gridx = 0; c.gridy = y; c.gridwidth = 3; y++;
		CisPane.add(CisBox,c);

		c.fill = GridBagConstraints.NONE;

		c.gridx = 0; c.gridy = y;c.ipady = 10; y++;
		CisPane.add(new JLabel(" "),c);
		
		c.gridx = 0; c.gridy = y;c.ipady = 0; c.gridwidth = 2;
		CisPane.add(new JLabel("LOD Threshold "),c);

		c.gridx = 2; c.gridy = y; c.gridwidth = 1; y++;
		CisPane.add(CisLodThresholdTF,c);
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 1;
		CisPane.add(new JLabel("Gene Range "),c);
		
		c.gridx = 1; c.gridy = y;
		CisPane.add(GeneRangeTF,c);
		
		c.gridx = 2; c.gridy = y; y++;
		CisPane.add(new JLabel("Mb"),c);

	}

	/**
	 * The filtering button starts disabled and is enabled together with the SNP and cis panels
	 * after interval mapping.
	 */
	private void setFilteringPane(JPanel FilteringPane)
	{
		FilteringBT.setActionCommand("FilteringBT");
		FilteringBT.setEnabled(false);
		
		FilteringPane.removeAll();
		FilteringPane.setLayout(new FlowLayout(FlowLayout.CENTER));
		
		FilteringPane.add(FilteringBT);
		
	}

	/**
	 * Builds the Bayesian panel on a four-column grid, all disabled. The alternate trait field and
	 * its button are further tied to the "Use Other Trait File" box by the `OtherTraitFileBox`
	 * handler and by `stateChanged`.
	 */
	private void setBayesianPane(JPanel BayesianPane)
	{
		OtherTraitFileBox.setActionCommand("OtherTraitFileBox");
		OtherTraitFileBox.setEnabled(false);
		
		OtherTraitFileTF.setEditable(false);
		OtherTraitFileTF.setEnabled(false);
		
		OtherTraitFileBT.setActionCommand("OtherTraitFileBT");
		OtherTraitFileBT.setEnabled(false);

		DiscreteLevelTF.setEditable(false);
		DiscreteLevelTF.setEnabled(false);
		
		BayesianBT.setActionCommand("BayesianBT");
		BayesianBT.setEnabled(false);
		
		BayesianPane.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.WEST;
		
		int y = 0;
		BayesianPane.removeAll();
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 4; c.anchor = c.CENTER; y++;
		BayesianPane.add(new Label(" "),c);
		
		c.gridx = 0; c.gridy = y; c.anchor = GridBagConstraints.WEST; y++;
		BayesianPane.add(OtherTraitFileBox,c);
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 3;
		BayesianPane.add(OtherTraitFileTF,c);
		
		c.gridx = 3; c.gridy = y; c.gridwidth = 1; y++;
		BayesianPane.add(OtherTraitFileBT,c);
		
		c.gridx = 0; c.gridy = y; c.gridwidth = 3;
		BayesianPane.add(new JLabel("Discrete Level "),c);
		
		c.gridx = 3; c.gridy = y; c.gridwidth = 1; y++;
		BayesianPane.add(DiscreteLevelTF,c);
		
		c.gridwidth = 4; c.anchor = c.CENTER;
		c.gridx = 0; c.gridy = y; y++;
		BayesianPane.add(BayesianBT,c);
		
		c.gridx = 0; c.gridy = y; y++;
		BayesianPane.add(new Label(" "),c);


	}
	
	/**
	 * Fills a table with one row per file in `Path`: file name, node count and edge count, sorted
	 * by node count from largest to smallest. If anything fails, such as a missing folder or an
	 * unparsable first line, the exception is swallowed and the pane keeps its old view.
	 * `NetFileTable` then still holds the previous table.
	 */
	private void setNetPane(JScrollPane NetPane,String Path)
	{
		try
		{
			Vector FileName = new Vector();
			Vector NodeNum = new Vector();
			Vector LinkNum = new Vector();
			
			File[] NetsFile = new File(Path).listFiles();
			
			for (int i = 0;i<NetsFile.length;i++)
			{
				// `readLine` consumes the first line, then skipping the file's full length runs to
				// the end, so `getLineNumber` counts every line terminator in the file.
				LineNumberReader in = new LineNumberReader(new FileReader(NetsFile[i]));
				String data = in.readLine();
				in.skip(NetsFile[i].length());
				int linkNum = in.getLineNumber();
				in.close();
				
				// The node count is read from the first line starting at its eleventh character,
				// so that line must hold a fixed 10-character prefix followed by an integer.
				int nodeNum = Integer.parseInt(data.substring(10));
				
				// Lines that are neither the header, a node nor one other fixed line are counted
				// as edges. For example, 20 lines with 5 nodes give 20 - 5 - 2 = 13 edges.
				linkNum = linkNum - nodeNum - 2;
				
				FileName.add(NetsFile[i].getName());
				NodeNum.add(new Integer(nodeNum).toString());
				LinkNum.add(new Integer(linkNum).toString());
			}

			// Pairs each node count with its original row index, so sorting the counts keeps track
			// of which file name and edge count belong to them.
			int[][] NodeNumSort = new int[NodeNum.size()][2];

			for (int i=0;i<NodeNum.size();i++)
			{
				NodeNumSort[i][0] = Integer.parseInt((String)NodeNum.get(i));
				NodeNumSort[i][1] = i;
			}
			
			// Exchange sort in descending order of node count. Counts [3, 8, 5] with indexes [0,
			// 1, 2] end as [8, 5, 3] with [1, 2, 0]; ties keep no guaranteed order.
			for (int i=0;i<NodeNumSort.length-1;i++)
			{
				for (int j=i+1;j<NodeNumSort.length;j++)
				{
					if (NodeNumSort[i][0] < NodeNumSort[j][0])
					{
						int tmp = NodeNumSort[i][0];
						NodeNumSort[i][0] = NodeNumSort[j][0];
						NodeNumSort[j][0] = tmp;
						
						tmp = NodeNumSort[i][1];
						NodeNumSort[i][1] = NodeNumSort[j][1];
						NodeNumSort[j][1] = tmp;
					}
					
				}
			}
			
			String[] ColumnName = {"Network","Number of Genes","Number of Edges"};
			Object[][] Content = new Object[FileName.size()][3];

			for (int i=0;i<FileName.size();i++)
			{
				Content[i][0] = FileName.get(NodeNumSort[i][1]);
				Content[i][1] = NodeNum.get(NodeNumSort[i][1]);
				Content[i][2] = LinkNum.get(NodeNumSort[i][1]);
			}
			
			NetFileTable = new JTable(Content,ColumnName);
			
			
			
			NetPane.setViewportView(NetFileTable);
			// Each new table gets this listener so `mouseReleased` can open the clicked network;
			// the source check there depends on the caller storing this table in the matching
			// field.
			NetFileTable.addMouseListener(this);
		}
		catch(Exception e)
		{
		}	
	}
	
	/**
	 * Writes the regulator/target pairs, enriched with gene details, to a tab-separated file in
	 * the project folder, then shows the same rows in a new window. Entry `i` of `RegulatorList`
	 * pairs with entry `i` of `TargetList`. An ID missing from `ProbeId` gives index -1; `get(-1)`
	 * then throws, and the catch reports it, possibly after part of the file was written.
	 */
	private void DisplayResult(Vector RegulatorList,Vector TargetList,String ResultFileName)
	{
		try
		{
			JFrame frame = new JFrame("Gene Modulatory Relations");
			JPanel pane = (JPanel)frame.getContentPane();
			
			// `FileWriter` replaces any earlier result file of the same name, so each Bayesian run
			// overwrites the previous `QTL_BN_Result.txt` or `QTL_BN_SNP_Result.txt`.
			PrintWriter out = new PrintWriter(new FileWriter(ProjectPath+"/"+ResultFileName));
			out.println("Modulator Gene\tGene Symbol\tGene Name\tChromosome\tPosition(Mb)\tTarget Gene\tGene Symbol\tGene Name\tChromosome\tPosition(Mb)");
			
			for (int i=0;i<RegulatorList.size();i++)
			{
				int RAt = ProbeId.indexOf(RegulatorList.get(i));
				out.print(RegulatorList.get(i)); out.print("\t");
				out.print(Symbol.get(RAt)); out.print("\t");
				out.print(Name.get(RAt)); out.print("\t");
				out.print(Chr.get(RAt)); out.print("\t");
				out.print(Mb.get(RAt)); out.print("\t");

				int TAt = ProbeId.indexOf(TargetList.get(i));
				out.print(TargetList.get(i)); out.print("\t");
				out.print(Symbol.get(TAt)); out.print("\t");
				out.print(Name.get(TAt)); out.print("\t");
				out.print(Chr.get(TAt)); out.print("\t");
				out.println(Mb.get(TAt));
			}
			out.close();
			
			String[] ColumnName = {"Modulator Gene","Gene Symbol","Gene Name","Chromosome","Position(Mb)","Target Gene","Gene Symbol","Gene Name","Chromosome","Position(Mb)"};
			// The table repeats the lookups from the file loop; its ten columns match the file
			// header, one row per pair.
			Object[][] ResultContent = new Object[RegulatorList.size()][10];
			for (int i=0;i<RegulatorList.size();i++)
			{
				int RAt = ProbeId.indexOf(RegulatorList.get(i));
				ResultContent[i][0] = RegulatorList.get(i);
				ResultContent[i][1] = Symbol.get(RAt);
				ResultContent[i][2] = Name.get(RAt);
				ResultContent[i][3] = Chr.get(RAt);
				ResultContent[i][4] = Mb.get(RAt);
				int TAt = ProbeId.indexOf(TargetList.get(i));
				ResultContent[i][5] = TargetList.get(i);
				ResultContent[i][6] = Symbol.get(TAt);
				ResultContent[i][7] = Name.get(TAt);
				ResultContent[i][8] = Chr.get(TAt);
				ResultContent[i][9] = Mb.get(TAt);
			}
			
			JTable ResultTable = new JTable(ResultContent,ColumnName);
			JScrollPane scrollPane = new JScrollPane(ResultTable);
			ResultTable.setPreferredScrollableViewportSize(new Dimension(1000,500));
			pane.setLayout(new BoxLayout(pane,BoxLayout.Y_AXIS));
			pane.add(scrollPane);
			frame.pack();
			frame.setVisible(true);			
		}
		catch(Exception e)
		{
			new AlertWindow(e.toString(),this);
		}
	}
	
	/**
	 * Creates the project folder and its seven fixed subfolders. It returns false if any `mkdir`
	 * fails, including when a folder already exists. `&=` evaluates every call, so the later
	 * folders are still attempted after an early failure.
	 */
	private boolean createNewProjectPath()
	{
		File f = new File(ProjectPath);
		boolean result = f.mkdir();
		
		f = new File(ProjectPath+"/"+"SNPNet");
		result &= f.mkdir();
		
		f = new File(ProjectPath+"/"+"QTLNet");
		result &= f.mkdir();
		
		f = new File(ProjectPath+"/"+"SNPBNNet");
		result &= f.mkdir();
		
		f = new File(ProjectPath+"/"+"QTLBNNet");
		result &= f.mkdir();
		
		f = new File(ProjectPath+"/"+"SupportFile");
		result &= f.mkdir();

		f = new File(ProjectPath+"/"+"SupportFile/SNP");
		result &= f.mkdir();
		
		f = new File(ProjectPath+"/"+"SupportFile/QTL");
		result &= f.mkdir();
		
		// Resets `ProjectPath` to the dialog's path field after the folders are made, so both the
		// create and override routes leave the field and the project path equal.
		ProjectPath = NewProjectPathTF.getText().trim();
		
		return result;
	}

	/**
	 * Deletes a file, or a directory with everything under it, depth first. Children are removed
	 * before the directory, because `File.delete` fails on a directory that is not empty.
	 */
	private void deletePath(String path)
	{
		File f = new File(path);
		if (f.isDirectory())
		{
			File[] files = f.listFiles();

			for (int i=0;i<files.length;i++)
			{
				if (files[i].isDirectory()) deletePath(files[i].getPath());
				else files[i].delete();
			}
		}
		f.delete();
	}
	
	/**
	 * Empties a folder but keeps the folder itself. It returns at once when `listFiles` yields
	 * null, which happens when the path is missing or is not a directory.
	 */
	private void cleanPath(String path)
	{
		File f = new File(path);
		File[] files = f.listFiles();

		if (files == null) return;
		for (int i=0;i<files.length;i++)
		{
			deletePath(files[i].getPath());
		}
	}
	
	/**
	 * Loads gene details from the trait file. It skips the first line as a header and skips blank
	 * lines, and takes the first five tab-separated columns as probe ID, symbol, name, chromosome
	 * and Mb position. Rows are appended to any loaded before; since `indexOf` returns the first
	 * match, earlier entries win for a repeated ID. Any read or parse error ends loading silently
	 * at that row.
	 */
	private void readGeneInfo(String GeneInfoFile)
	{
		try
		{
			BufferedReader in = new BufferedReader(new FileReader(GeneInfoFile));
			in.readLine();
			String data;
			while ((data=in.readLine())!=null)
			{
				if (data.trim().length() == 0) continue;
				String[] s1 = data.split("\t");
				ProbeId.add(s1[0]);
				Symbol.add(s1[1]);
				Name.add(s1[2]);
				Chr.add(s1[3]);
				Mb.add(s1[4]);
			}
			in.close();
		}
		catch(Exception e) {}
	}
	
	/**
	 * Deletes the directory named in the new-project path field and recreates the project
	 * structure there, ignoring whether creation succeeded.
	 */
	private void overridProject()
	{
		deletePath(NewProjectPathTF.getText().trim());
		createNewProjectPath();
	}
	
	/**
	 * Asks whether to replace an existing directory. The Yes and No buttons send `OverridBT` and
	 * `NotOverridBT` to `actionPerformed`, and closing the window is handled in `windowClosing`
	 * like No.
	 */
	private void existProject()
	{
		JButton OverridBT = new JButton("Yes");
		OverridBT.setActionCommand("OverridBT");
		OverridBT.addActionListener(this);

		JButton NotOverridBT = new JButton("No");
		NotOverridBT.setActionCommand("NotOverridBT");
		NotOverridBT.addActionListener(this);

		JPanel ButtonPane = new JPanel(new FlowLayout(FlowLayout.CENTER));
		ButtonPane.add(OverridBT);
		ButtonPane.add(NotOverridBT);
		
		JPanel pane = (JPanel)ExistProjectFrame.getContentPane();
		pane.removeAll();
		pane.setLayout(new BorderLayout());
		pane.add(new JLabel("The Project '"+NewProjectPathTF.getText().trim()+"' has existed, overrid it?"),BorderLayout.CENTER);
		pane.add(ButtonPane,BorderLayout.SOUTH);
		
		ExistProjectFrame.addWindowListener(this);
		
		ExistProjectFrame.setLocation(400,400);
		ExistProjectFrame.pack();
		ExistProjectFrame.setVisible(true);
		
	}
	
	/**
	 * Handles every button, menu item and check box by comparing the action command with fixed
	 * strings. The blocks are separate `if` statements, but the command strings differ, so one
	 * event runs at most one block. Some blocks end with `return`, which also stops the rest.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		if (ae.getActionCommand().equals("Create New Project"))
		{
			// The main frame stays disabled while the dialog is open; Cancel, Ok and
			// `windowClosing` re-enable it.
			setEnabled(false);
			createNewProject();
		}

		if (ae.getActionCommand().equals("SelectProjectPathBT"))
		{
			JFileChooser fc = new JFileChooser("./");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int opt = fc.showOpenDialog(new JFrame());
			
			if (opt == JFileChooser.APPROVE_OPTION)
			{
				ProjectRootPath = fc.getSelectedFile().getPath();
				if (ProjectRootPath.indexOf("\\") >= 0) {
					ProjectRootPath = ProjectRootPath.replace('\\', '/');
				}
				// Uses whatever name is typed at the moment of selection; later typing updates the
				// path again through `keyReleased`.
				NewProjectPathTF.setText(ProjectRootPath+"/"+NewProjectNameTF.getText().trim());
			}
		}

		// An empty or blank name makes the Ok button do nothing.
		if (ae.getActionCommand().equals("CreateNewProjectBT") && NewProjectNameTF.getText().trim().length() > 0)
		{
			char FirstCh = NewProjectNameTF.getText().trim().toUpperCase().charAt(0);
			// A name starting with '.' is ignored without any message; `toUpperCase` has no effect
			// on that test.
			if (FirstCh == '.') return;
			
			ProjectPath = NewProjectPathTF.getText().trim();
			File f = new File(ProjectPath);

			// An existing path, whether a file or a directory, opens the override prompt and
			// disables this dialog until the user answers.
			if  (f.exists())
			{
				NewProjectFrame.setEnabled(false);
				existProject();
			}
			else
			{
				NewProjectFrame.setVisible(false);
				setEnabled(true);
				setVisible(true);
				if (!createNewProjectPath()) 
				{
					String cmd = "Cann't create project "+ProjectPath+", Please try again";
					new AlertWindow(cmd,this);
				}
				else
				{
					setVisible(false);
					initContentPane();
					setVisible(true);
				}
			}
		}
		
		
		if (ae.getActionCommand().equals("CancelNewProjectBT"))
		{
			NewProjectFrame.setVisible(false);
			setEnabled(true);
			setVisible(true);
		}
		
		// Override: the existing directory is removed recursively before the folders are
		// recreated. On failure the alert is attached to the new-project dialog, which stays open
		// so the user can try another path.
		if (ae.getActionCommand().equals("OverridBT"))
		{
			setVisible(true);

			NewProjectFrame.setEnabled(true);
			ExistProjectFrame.setVisible(false);
			
			deletePath(NewProjectPathTF.getText().trim());
			
			if (!createNewProjectPath())
			{
				String cmd = "Cann't create project "+ProjectPath+", Please try again";
				new AlertWindow(cmd,NewProjectFrame);
			}
			else
			{
				NewProjectFrame.setVisible(false);
				setEnabled(true);
				setVisible(false);
				initContentPane();
				setVisible(true);
			}
		}
		
		if (ae.getActionCommand().equals("NotOverridBT"))
		{
			ExistProjectFrame.setVisible(false);
			setVisible(true);
			
			NewProjectFrame.setEnabled(true);
			NewProjectFrame.setVisible(true);
		}

		if (ae.getActionCommand().equals("Open Project"))
		{
			setEnabled(false);
			openProject();
		}
		
		if (ae.getActionCommand().equals("OpenProjectBT"))
		{
			JFileChooser fc = new JFileChooser("./");
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			int opt = fc.showOpenDialog(new JFrame());
			
			if (opt == JFileChooser.APPROVE_OPTION)
			{
				// `ProjectPath` is set as soon as a folder is chosen, even if the dialog is then
				// cancelled.
				ProjectPath = fc.getSelectedFile().getPath();
				if (ProjectPath.indexOf("\\") >= 0) {
					ProjectPath = ProjectPath.replace('\\', '/');
				}
				OpenProjectPathTF.setText(ProjectPath);
			}
		}
		
		// The chosen folder is used without checking that it holds the project subfolders; missing
		// folders only show up when a later step reads or writes them.
		if (ae.getActionCommand().equals("OpenedProjectBT"))
		{
			ProjectPath = OpenProjectPathTF.getText().trim();
			
			OpenProjectFrame.setVisible(false);
			setEnabled(true);
			setVisible(false);
			initContentPane();
			setVisible(true);
		}
		
		if (ae.getActionCommand().equals("CancelOpenProjectBT"))
		{
			OpenProjectFrame.setVisible(false);
			setEnabled(true);
			setVisible(true);
		}
		
		
		// Only fills the text field; the trait path the analysis uses is read from this field when
		// `IntervalMappingBT` runs.
		if (ae.getActionCommand().equals("TraitFileBT"))
		{
			JFileChooser fc = new JFileChooser(CurrentPath);
			int opt = fc.showOpenDialog(new JFrame());
			
			if (opt == JFileChooser.APPROVE_OPTION)
			{
				String TraitFile = fc.getSelectedFile().getPath();
				if (TraitFile.indexOf("\\") >= 0) {
					TraitFile = TraitFile.replace('\\', '/');
				}
				TraitFileTF.setText(TraitFile);
			}				
		}
		
		if (ae.getActionCommand().equals("MarkerFileBT"))
		{
			JFileChooser fc = new JFileChooser(CurrentPath);
			int opt = fc.showOpenDialog(new JFrame());
			
			if (opt == JFileChooser.APPROVE_OPTION)
			{
				String MarkerFile = fc.getSelectedFile().getPath();
				if (MarkerFile.indexOf("\\") >= 0) {
					MarkerFile = MarkerFile.replace('\\', '/');
				}
				MarkerFileTF.setText(MarkerFile);
			}				
		}
		
		// Runs QTL interval mapping and builds the first candidate networks. Every input is
		// checked before returning, so the user sees one alert per bad value in one pass. The
		// project folders are emptied only when every check passes.
		if (ae.getActionCommand().equals("IntervalMappingBT"))
		{
			TraitFile = TraitFileTF.getText().trim();
			MarkerFile = MarkerFileTF.getText().trim();
			
			String LodIntervalStr = "";
			ButtonModel bm = FallingValueGroup.getSelection();

			// `getSelection` is never null here, because `setQtlPane` preselects the 1 LOD button
			// and radio groups keep one button selected.
			if (bm.getMnemonic() == KeyEvent.VK_1) LodIntervalStr = "1.0";
			else if (bm.getMnemonic() == KeyEvent.VK_2) LodIntervalStr = "2.0";
			else LodIntervalStr = OtherIntervalTF.getText().trim(); 
			
			boolean isCorrect = true;
			
			try
			{
				LodThreshold = Double.parseDouble(LodThresholdTF.getText().trim());
			}
			catch (NumberFormatException e)
			{
				new AlertWindow("Lod Thresholds is incorrect",this);
				isCorrect = false;
			}

			try
			{
				LodInterval = Double.parseDouble(LodIntervalStr);
			}
			catch (NumberFormatException e)
			{
				new AlertWindow("LodInterval is incorrect",this);
				isCorrect = false;
			}

			try
			{
				CcrCmStep = Double.parseDouble(CmStepTF.getText().trim());
			}
			catch (NumberFormatException e)
			{
				new AlertWindow("Cm Step is incorrect",this);
				isCorrect = false;
			}
			
			File f = new File(TraitFile);
			if (!f.exists() || !f.isFile())
			{
				new AlertWindow("Trait file doesn't exist",this);
				isCorrect = false;
			}

			f = new File(MarkerFile);
			if (!f.exists() || !f.isFile())
			{
				new AlertWindow("Marker file doesn't exist",this);
				isCorrect = false;
			}

			if (isCorrect)
			{
				// Points the shared folder paths at the QTL outputs; `stateChanged` and the
				// Bayesian step read them later.
				NetFilePath = ProjectPath+"/QTLNet";
				ResultFilePath = ProjectPath+"/QTLBNNet";
				SupportFilePath = ProjectPath+"/SupportFile/QTL";
				IntervalScoreFile = ProjectPath+"/IntervalScore_QTL.txt";

				// Gene details come from the trait file and are kept for `DisplayResult`.
				readGeneInfo(TraitFile);
				cleanPath(NetFilePath);
				cleanPath(ResultFilePath);
				cleanPath(SupportFilePath);

				// A failed scan is reported, and no networks are built from an older interval file.
				Interval aInterval = new Interval(TraitFile,MarkerFile,LodThreshold,LodInterval,CcrCmStep,ProjectPath);
				if (aInterval.StatusStr.length() > 0)
				{
					new AlertWindow(aInterval.StatusStr,this);
					return;
				}

				// The empty third argument is where the filtering step passes the SNP file; both
				// steps read the same `IntervalScore_QTL.txt`. `AllSubNet` reads `links.txt` from
				// the support folder, so it must run after `QtlLink`.
				new QtlLink(TraitFile,IntervalScoreFile,"",SupportFilePath);
				new AllSubNet(SupportFilePath+"/links.txt",NetFilePath+"/QTL_Net_");
				setNetPane(TransNetPane,NetFilePath);
				// Copies the table just built so `mouseReleased` and the Bayesian step can find
				// the QTL networks.
				TransNetTable = NetFileTable;
				tabPane.setSelectedComponent(TransNetPane);

				// Enables the SNP, cis, filtering and Bayesian controls; they stay disabled until
				// a QTL run completes.
				hasInterval = true;
				
				SNPPaneLabel.setForeground(Color.black);
				SNPFileLabel.setForeground(Color.black);
				SNPBox.setEnabled(true);
				SNPFileTF.setEditable(true);
				SNPFileTF.setEnabled(true);

				SNPFileBT.setEnabled(true);
				GenerateSNPNetBT.setEnabled(true);

				CisBox.setEnabled(true);
				CisLodThresholdTF.setEditable(true);
				CisLodThresholdTF.setEnabled(true);
				GeneRangeTF.setEditable(true);
				GeneRangeTF.setEnabled(true);

				GenerateCisNetBT.setEnabled(true);
				
				FilteringBT.setEnabled(true);
				
				OtherTraitFileBox.setEnabled(true);
				DiscreteLevelTF.setEditable(true);
				DiscreteLevelTF.setEnabled(true);
				BayesianBT.setEnabled(true);

			}
		}

		if (ae.getActionCommand().equals("SNPFileBT"))
		{
			JFileChooser fc = new JFileChooser(CurrentPath);
			int opt = fc.showOpenDialog(new JFrame());
			
			if (opt == JFileChooser.APPROVE_OPTION)
			{
				String SNPFile = fc.getSelectedFile().getPath();
				if (SNPFile.indexOf("\\") >= 0) {
					SNPFile = SNPFile.replace('\\', '/');
				}
				SNPFileTF.setText(SNPFile);
			}				
		}

		// Builds filtered networks into `SNPNet`. The SNP branch and the cis branch run
		// independently. When both boxes are checked, the cis branch runs second, finds the
		// `links.txt` the SNP branch just wrote and filters it further, then rebuilds the networks
		// from that result.
		if (ae.getActionCommand().equals("FilteringBT"))
		{
	
			if  (SNPBox.isSelected())
			{
				// Unlike the other file fields, this text is not trimmed before use.
				SNPFile = SNPFileTF.getText();
				File f = new File(SNPFile);
				if (f.exists() && f.isFile())
				{
					NetFilePath = ProjectPath+"/SNPNet";
					ResultFilePath = ProjectPath+"/SNPBNNet";
					SupportFilePath = ProjectPath+"/SupportFile/SNP";
					// The SNP step reuses the score file from the last QTL run instead of
					// producing a new one.
					IntervalScoreFile = ProjectPath+"/IntervalScore_QTL.txt";

					cleanPath(NetFilePath);
					cleanPath(ResultFilePath);
					cleanPath(SupportFilePath);

					new QtlLink(TraitFile,IntervalScoreFile,SNPFile,SupportFilePath);
					new AllSubNet(SupportFilePath+"/links.txt",NetFilePath+"/QTL_SNP_Net_");
					setNetPane(FilterNetPane,NetFilePath);
					FilterNetTable = NetFileTable;
					tabPane.setSelectedComponent(FilterNetPane);
				}
				else
					new AlertWindow("SNP file doesn't exist",this);
		
			}
		
			if (CisBox.isSelected())
			{
				NetFilePath = ProjectPath+"/SNPNet";
				ResultFilePath = ProjectPath+"/SNPBNNet";
				SupportFilePath =ProjectPath+"/SupportFile/SNP";

				try
				{
					// Both numbers are parsed before any folder is emptied, so a format error
					// leaves earlier results in place.
					CisRange = Double.parseDouble(GeneRangeTF.getText());
					IntervalScoreFile = ProjectPath+"/IntervalScore_QTL.txt";

					CisLodThreshold = Double.parseDouble(CisLodThresholdTF.getText());

					cleanPath(NetFilePath);
					cleanPath(ResultFilePath);
					
					IntervalCis aIntervalCis = new IntervalCis(TraitFile,MarkerFile,CisLodThreshold,LodInterval,CcrCmStep,CisRange,ProjectPath);
					
					// Uses the SNP-filtered links when the SNP branch produced them, and otherwise
					// the unfiltered QTL links.
					File f = new File(SupportFilePath+"/links.txt");
					if (!f.exists())
						f = new File(ProjectPath+"/SupportFile/QTL/links.txt");
					
					BufferedReader in = new BufferedReader(new FileReader(f));
					Vector links = new Vector();
					String data;
					while ((data=in.readLine())!=null)
					{
						String[] s = data.split("\t");
						// Keeps a link line only when `checkCis` accepts its first tab-separated
						// field.
						if  (aIntervalCis.checkCis(s[0]))
						{
							links.add(data);
						}
					}
					in.close();

					

					// The support folder is emptied only after the links were read into memory,
					// because the file just read may live in that folder.
					cleanPath(SupportFilePath);
					PrintWriter out = new PrintWriter(new FileWriter(ProjectPath+"/SupportFile/SNP/links.txt"));
					for (int i=0;i<links.size();i++)
						out.println(links.get(i));
					out.close();
					
					new AllSubNet(SupportFilePath+"/links.txt",NetFilePath+"/QTL_SNP_Net_");
					setNetPane(FilterNetPane,NetFilePath);
					FilterNetTable = NetFileTable;
					tabPane.setSelectedComponent(FilterNetPane);
				}
				catch (NumberFormatException nfe)
				{
					new AlertWindow("Number fromat error, check the Gene Range and Cis LOD Threshold",this);
				}
				catch (Exception e)
				{
					new AlertWindow(e.toString(),this);
				}

			}		
		}
		
		// Check box: the alternate trait file field and its button are usable only while the box
		// is checked.
		if (ae.getActionCommand().equals("OtherTraitFileBox"))
		{
			if (OtherTraitFileBox.isSelected())
			{
				OtherTraitFileTF.setEditable(true);
				OtherTraitFileTF.setEnabled(true);
				OtherTraitFileBT.setEnabled(true);
			}
			else
			{
				OtherTraitFileTF.setEditable(false);
				OtherTraitFileTF.setEnabled(false);
				OtherTraitFileBT.setEnabled(false);
			}
		}
		
		if (ae.getActionCommand().equals("OtherTraitFileBT"))
		{
			JFileChooser fc = new JFileChooser(ProjectPath);
			int opt = fc.showOpenDialog(new JFrame());
			
			if (opt == JFileChooser.APPROVE_OPTION)
			{
				OtherTraitFileTF.setText(fc.getSelectedFile().getPath());
			}				
		}
		
		// Runs the Bayesian step on every network in the table for the current source, QTL or
		// SNP-filtered. It collects all regulator/target pairs, builds result networks from them
		// and shows the gene details. Any exception stops the loop, and the alert shows only the
		// exception text.
		if (ae.getActionCommand().equals("BayesianBT"))
		{
			String OtherTraitFile = TraitFile;
			
			if (OtherTraitFileBox.isSelected())
			{
				OtherTraitFile = OtherTraitFileTF.getText().trim();
				if (OtherTraitFile.length() == 0)
				{
					new AlertWindow("Trait File didn't select",this);
					return;
				}
			}
			
			try
			{
				Vector RegulatorList = new Vector();
				Vector TargetList = new Vector();
				String ResultNetName = "";
				String ResultFileName = "";

				// Output file of `QtlMapping`, written into the current support folder; a
				// companion `.gene` file is passed to `Bayesian` as well.
				String MappingFile = SupportFilePath+"/Mapping";
				String DiscreteLevel = DiscreteLevelTF.getText();

				String[] s = new String[3];
				s[0] = OtherTraitFile; s[1] = MappingFile; s[2] = DiscreteLevel;
				new QtlMapping(s);

				File f = new File(MappingFile);
				LineNumberReader lnr = new LineNumberReader(new FileReader(f));
				// The mapping file's shape becomes `Bayesian`'s inputs: fields on the first line
				// give `SampleSize` and the line count gives `GeneNum`. For example, 200 lines of
				// 50 tab-separated values give `GeneNum=200` and `SampleSize=50`.
				s = lnr.readLine().split("\t");
				lnr.skip(f.length());
				int row = lnr.getLineNumber();
				int col = s.length;
				lnr.close();

				// 1 makes Bayesian give each target one regulator from every candidate group.
				int MustOneRegulator = 1;
				
				// The folder last chosen decides which candidate table feeds the step and which
				// names the results get; any folder other than `QTLNet` is treated as the SNP
				// source.
				if (NetFilePath.endsWith("/QTLNet"))
				{
					NetFileTable = TransNetTable;
					ResultNetName = "QTL_BN_Net_";
					ResultFileName = "QTL_BN_Result.txt";
				}
				else
				{
					NetFileTable = FilterNetTable;
					ResultNetName = "QTL_SNP_BN_Net_";
					ResultFileName = "QTL_BN_SNP_Result.txt";
				}
							
				for (int i=0;i<NetFileTable.getRowCount();i++)
				{
					String NetFile = NetFilePath + "/"+NetFileTable.getValueAt(i,0);
					// Per-network support file named after the network file, with `.txt` in place
					// of `.net`.
					String TxtFile = SupportFilePath + "/"+((String)NetFileTable.getValueAt(i,0)).replaceAll(".net",".txt");
	
					String[] args = new String[4];
					args[0] = TraitFile; args[1] = IntervalScoreFile; args[2] = NetFile; args[3] = TxtFile;
					new NodeQtl(args);
	
					// `Bayesian` takes its inputs from `args.in` in the working directory and
					// leaves its edges in `links.out`. The file is written fresh for each network
					// and deleted afterwards, so only one step may run at a time.
					PrintWriter out = new PrintWriter(new FileWriter("args.in"));
					out.println("NetFile="+NetFile);
					out.println("InfoFile="+TxtFile);
					out.println("MappingFile="+MappingFile);
					out.println("GeneFile="+MappingFile+".gene");
					out.println("NodeNum="+NetFileTable.getValueAt(i,1));
					out.println("LinkNum="+NetFileTable.getValueAt(i,2));
					out.println("GeneNum="+row);
					out.println("SampleSize="+col);
					out.println("Discrete="+DiscreteLevel);
					out.println("MustOneRegulator="+MustOneRegulator);
					out.close();
	
					new Bayesian();
	
					File ftmp = new File("args.in");
					ftmp.delete();
	
					Vector NodeList = new Vector();
					BufferedReader in = new BufferedReader(new FileReader(NetFile));
					String data;
					
					// Node names are the text between the first and last double quote on each
					// quoted line. Their order forms the index list that `links.out` refers to;
					// unquoted lines are skipped.
					while ((data=in.readLine())!=null)
					{
						if (data.indexOf("\"")<0) continue;
						data = data.substring(data.indexOf("\"")+1,data.lastIndexOf("\""));
						NodeList.add(data);
					}
					in.close();
					
					in = new BufferedReader(new FileReader("links.out"));
					// Each output line holds two zero-based node indexes, regulator then target.
					// For example, "0\t2" pairs the first node's name with the third node's name.
					while ((data=in.readLine())!=null)
					{
						s = data.split("\t");
						RegulatorList.add(NodeList.get(Integer.parseInt(s[0])));
						TargetList.add(NodeList.get(Integer.parseInt(s[1])));					
					}
					in.close();
					
					ftmp = new File("links.out");
					ftmp.delete();
				}
	
				// Pairs from all networks are merged into one file, which `AllSubNet` splits again
				// into result networks in the BN folder.
				PrintWriter out = new PrintWriter(new FileWriter(SupportFilePath+"/resultlinks.txt"));
				for (int i=0;i<RegulatorList.size();i++)
				{
					out.print(RegulatorList.get(i));
					out.print("\t");
					out.println(TargetList.get(i));
				}
				out.close();
	
				new AllSubNet(SupportFilePath+"/resultlinks.txt",ResultFilePath+"/"+ResultNetName);
	
				if (NetFilePath.endsWith("/QTLNet"))
				{
					setNetPane(TransBayesianNetPane,ResultFilePath);
					TransBayesianNetTable = NetFileTable;
					tabPane.setSelectedComponent(TransBayesianNetPane);
				}
				else
				{
					setNetPane(FilterBayesianNetPane,ResultFilePath);
					FilterBayesianNetTable = NetFileTable;
					tabPane.setSelectedComponent(FilterBayesianNetPane);
				}				
	
				DisplayResult(RegulatorList,TargetList,ResultFileName);
			}
			catch(Exception e)
			{
				new AlertWindow(e.toString(),this);
			}
		}
		
	}
		

	
	/**
	 * On tab changes after a QTL run, the Bayesian controls are enabled only for the two candidate
	 * tabs, since the step reads those tables. Selecting the QTL or filtered tab also repoints the
	 * three folder paths. Selecting a BN tab leaves the paths as they were.
	 */
	public void stateChanged(ChangeEvent e)
	{
		Object obj = e.getSource();
		
		if (obj.equals(tabPane) && hasInterval)
		{
			Component comp = tabPane.getSelectedComponent();
			if (comp.equals(TransNetPane) || comp.equals(FilterNetPane))
			{
				// The alternate trait field comes back only if its box is still checked, matching
				// the `OtherTraitFileBox` handler.
				if (OtherTraitFileBox.isSelected())
				{
					OtherTraitFileTF.setEditable(true);
					OtherTraitFileTF.setEnabled(true);
					OtherTraitFileBT.setEnabled(true);
				}
				
				DiscreteLevelTF.setEditable(true);
				DiscreteLevelTF.setEnabled(true);

				OtherTraitFileBox.setEnabled(true);
				BayesianBT.setEnabled(true);
			}
			else
			{
				OtherTraitFileTF.setEditable(false);
				OtherTraitFileTF.setEnabled(false);
				DiscreteLevelTF.setEditable(false);
				DiscreteLevelTF.setEnabled(false);

				OtherTraitFileBox.setEnabled(false);
				OtherTraitFileBT.setEnabled(false);

				BayesianBT.setEnabled(false);
			}
			
			if (comp.equals(TransNetPane))
			{
				NetFilePath = ProjectPath+"/QTLNet";
				ResultFilePath = ProjectPath+"/QTLBNNet";
				SupportFilePath = ProjectPath+"/SupportFile/QTL";
			}
			
			if (comp.equals(FilterNetPane))
			{
				NetFilePath = ProjectPath+"/SNPNet";
				ResultFilePath = ProjectPath+"/SNPBNNet";
				SupportFilePath = ProjectPath+"/SupportFile/SNP";				
			}
		}
		
	}


	/**
	 * Rebuilds the proposed project path on each key release, so the path field follows the typed
	 * name; only the new-project name field registers this listener.
	 */
	public void keyReleased(KeyEvent e)
	{
		NewProjectPathTF.setText(ProjectRootPath+"/"+NewProjectNameTF.getText().trim());
	}

	public void keyPressed(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}

	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}
	
	/**
	 * Opens the graph of the clicked row's network file. The source is compared with the four
	 * table fields, so a table replaced by a later `setNetPane` call but still shown would not
	 * match. The folder is joined to the first-column file name of the selected row.
	 */
	public void mouseReleased(MouseEvent e)
	{
		if (e.getSource().equals(TransNetTable))
		{
			int k = TransNetTable.getSelectedRow();
			String NetFile = ProjectPath+"/QTLNet/"+TransNetTable.getValueAt(k,0);
			new ShowGraph(NetFile);
		}

		if (e.getSource().equals(TransBayesianNetTable))
		{
			int k = TransBayesianNetTable.getSelectedRow();
			String NetFile = ProjectPath+"/QTLBNNet/"+TransBayesianNetTable.getValueAt(k,0);
			new ShowGraph(NetFile);
		}

		if (e.getSource().equals(FilterNetTable))
		{
			int k = FilterNetTable.getSelectedRow();
			String NetFile = ProjectPath+"/SNPNet/"+FilterNetTable.getValueAt(k,0);
			new ShowGraph(NetFile);
		}
		
		if (e.getSource().equals(FilterBayesianNetTable))
		{
			int k = FilterBayesianNetTable.getSelectedRow();
			String NetFile = ProjectPath+"/SNPBNNet/"+FilterBayesianNetTable.getValueAt(k,0);
			new ShowGraph(NetFile);
		}
	}
		
	public void windowActivated(WindowEvent e) {}
	public void windowClosed(WindowEvent e) {}
	public void windowDeactivated(WindowEvent e) {}
	public void windowDeiconified(WindowEvent e) {}
	public void windowIconified(WindowEvent e) {}
	public void windowOpened(WindowEvent e) {}
	
	/**
	 * Closing the new-project or open-project dialog re-enables the main window, which was
	 * disabled while the dialog was open.
	 */
	public void windowClosing(WindowEvent e)
	{
		if (e.getWindow().equals(NewProjectFrame) || e.getWindow().equals(OpenProjectFrame))
		{
			setEnabled(true);
			setVisible(true);
		}
		
		// Closing the override prompt behaves like No: the new-project dialog is re-enabled and
		// shown again.
		if (e.getWindow().equals(ExistProjectFrame))
		{
			setVisible(true);
			NewProjectFrame.setEnabled(true);
			NewProjectFrame.setVisible(true);
		}
		
	}
	
	/**
	 * Returns a string of `n` spaces, or an empty string when `n` is zero or negative.
	 */
	private String Space(int n)
	{
		StringBuffer spc = new StringBuffer("");
		for (int i=0;i<n;i++) spc.append(" ");
		return spc.toString();
	}
	
	
	public static void main(String[] args)
	{
		new toolkit();
	}

}

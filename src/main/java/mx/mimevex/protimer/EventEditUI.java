/*
 * Creates a new timer event or edits an existing one on a connected timer device, through a modal
 * Swing dialog. A constructor seeds currentEvent and the day flags, and refreshUI then builds the
 * day and channel checkboxes from them. When the window first opens, formWindowOpened shows either
 * the audio panels or the ring panel, chosen from the device's feature list, and fills the action
 * list. Saving reads the spinner, checkboxes and combos on a background thread and builds a fresh
 * AudioEvent or RelayEvent carrying the original id. It sends that event's string form through the
 * device's eventEdit, and the public flag hasEdited records whether the device accepted it.
 */
package mx.mimevex.protimer;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;

import mx.mimevex.timer.devices.A_ProTimer;
import mx.mimevex.timer.devices.AudioTimer;
import mx.mimevex.timer.error_management.ExceptionHandler;
import mx.mimevex.timer.events.A_TimerEvent;
import mx.mimevex.timer.events.AudioEvent;
import mx.mimevex.timer.events.RelayEvent;
import mx.mimevex.utility.ui.PopUp;

/**
 * Ventada para la edición de un evento. Se puede utilizra para crear eventos
 * nuevos.
 *
 */
public class EventEditUI extends javax.swing.JDialog {

	/**
	 * Dispositivo a com el cual se esta trabajando
	 */
	private A_ProTimer sourceDevice;
	/**
	 * Evento sobre el que esta trabajando
	 */
	private A_TimerEvent currentEvent;
	/**
	 * Arreglo con los días a incluir.
	 */
	private boolean daysArray[] = new boolean[7];
	/**
	 * Arreglo con los canales habilitados.
	 */
	private ArrayList<JCheckBox> channelList = new ArrayList<JCheckBox>();
	/**
	 * Indica si hubo cambios.
	 */
	public boolean hasEdited = false;
	/**
	 * Indica si se esta creando un evento nuevo.
	 */
	public boolean newEvent = true;

	/**
	 * Seven day checkboxes in the order of A_TimerEvent.getAllDays, filled once by refreshUI.
	 * Index d mirrors daysArray[d], and the preset buttons address the boxes by the fixed indices
	 * 0 to 6, so the list must hold exactly seven entries before any preset button is pressed.
	 */
	private ArrayList<JCheckBox> daysArrayChk = new ArrayList<JCheckBox>();

	/**
	 * Owner frame, used to center this dialog when it opens and as the owner of the busy popup
	 * shown while saving.
	 */
	private Frame parent;

	/**
	 * Creates new form EventEditUI
	 */
	private EventEditUI(Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		this.parent = parent;
		// The save button starts disabled here. Neither sourceDevice nor currentEvent is set, so
		// refreshUI stops at its first use of currentEvent and builds no day or channel boxes; its
		// catch swallows the exception.
		saveChangesButton.setEnabled(false);
		refreshUI();
	}

	/**
	 * Builds a default event for a new entry: both branches set a DAILYDM type, an all-false day
	 * array and a noon hour. Only the event class and the action string differ between the audio
	 * and relay branches.
	 */
	public EventEditUI(A_ProTimer sourceDevice, Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		this.parent = parent;
		this.sourceDevice = sourceDevice;
		// A new event starts with no day ticked, so saveEvent refuses to save until the user
		// selects at least one day.
		Arrays.fill(daysArray, false);
		// The audio event type is chosen when the feature list contains "3". setUIByFeatures and
		// saveEvent apply the same test, so the panels shown and the event type saved always
		// agree.
		if (sourceDevice.getFeatureList().contains("3")) {
			currentEvent = new AudioEvent(sourceDevice.getChannelCount());
			currentEvent.setEventTypeByValue("DAILYDM");
			currentEvent.setEventActionByString("PLAY");
			currentEvent.setDOTWByArray(daysArray);
			// refreshUI parses this "HH:mm:ss" string into the time spinner, so it must keep that
			// pattern.
			currentEvent.setHour("12:00:00");
		} else {
			currentEvent = new RelayEvent(sourceDevice.getChannelCount());
			currentEvent.setEventTypeByValue("DAILYDM");
			currentEvent.setEventActionByString("RING1");
			currentEvent.setDOTWByArray(daysArray);
			currentEvent.setHour("12:00:00");
		}
		// refreshUI must run after initComponents and after currentEvent is assigned, because it
		// reads both the components and the event.
		refreshUI();
	}

	/**
	 * Inicia la ventana con un evento ya existente.
	 *
	 * @param event
	 * @param sourceDevice
	 * @param parent
	 * @param modal
	 */
	public EventEditUI(A_TimerEvent event, A_ProTimer sourceDevice,
			Frame parent, boolean modal) {
		super(parent, modal);
		initComponents();
		this.parent = parent;
		this.sourceDevice = sourceDevice;
		currentEvent = event;
		// Type index 0 is the type saveEvent assigns when all seven days are ticked. Such an event
		// is shown with every day selected; any other type takes its flags from the event's own
		// day array.
		if (currentEvent.getTypeIndex() == 0) {
			Arrays.fill(daysArray, true);
		} else {
			daysArray = currentEvent.getDOTWArray();
		}
		// With newEvent false, formWindowOpened selects the event's current action and puts the
		// event id in the title instead of the "new event" text.
		newEvent = false;
		refreshUI();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

		mainDaysPanel = new javax.swing.JPanel();
		daysPanel = new javax.swing.JPanel();
		dailyButton = new javax.swing.JButton();
		workingDaysButton = new javax.swing.JButton();
		weekEndButton = new javax.swing.JButton();
		mainHourPanel = new javax.swing.JPanel();
		timeSpinner = new javax.swing.JSpinner();
		jLabel1 = new javax.swing.JLabel();
		mainRingPanel = new javax.swing.JPanel();
		actionComboBox = new javax.swing.JComboBox<String>();
		ringTestButton = new javax.swing.JButton();
		ringTestLabel = new javax.swing.JLabel();
		dismissButton = new javax.swing.JButton();
		saveChangesButton = new javax.swing.JButton();
		mainChannelPanel = new javax.swing.JPanel();
		channelPanel = new javax.swing.JPanel();
		mainSoundPanel = new javax.swing.JPanel();
		soundSelectorComboBox = new mx.mimevex.utility.ui.WideComboBox();
		soundTestButton = new javax.swing.JButton();
		soundTestLabel = new javax.swing.JLabel();
		soundActionPanel = new javax.swing.JPanel();
		soundActionCombo = new javax.swing.JComboBox<String>();
		jLabel2 = new javax.swing.JLabel();

		setDefaultCloseOperation(
				javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(false);
		// Device-dependent setup is deferred to the first windowOpened event rather than done in
		// the constructors. This covers the feature panels, the action list, the title and the
		// Escape key binding.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		mainDaysPanel.setBorder(
				javax.swing.BorderFactory.createTitledBorder("Día(s) en que se ejecutará el evento"));
		mainDaysPanel.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N

		daysPanel.setBorder(
				javax.swing.BorderFactory.createEtchedBorder());

		dailyButton.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		dailyButton.setIcon(
				new javax.swing.ImageIcon(
						getClass().getResource("/mx/mimevex/protimer/media/calendar-select-month.png"))); // NOI18N
		dailyButton.setText("Seleccionar todos");
		dailyButton.setHorizontalTextPosition(
				javax.swing.SwingConstants.LEADING);
		dailyButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dailyButtonActionPerformed(evt);
			}
		});

		workingDaysButton.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		workingDaysButton.setIcon(
				new javax.swing.ImageIcon(
						getClass().getResource("/mx/mimevex/protimer/media/calendar-select-week.png"))); // NOI18N
		workingDaysButton.setText("Seleccionar días hábiles");
		workingDaysButton.setHorizontalTextPosition(
				javax.swing.SwingConstants.LEADING);
		workingDaysButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				workingDaysButtonActionPerformed(evt);
			}
		});

		weekEndButton.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		weekEndButton.setIcon(
				new javax.swing.ImageIcon(
						getClass().getResource("/mx/mimevex/protimer/media/calendar-select-days-span.png"))); // NOI18N
		weekEndButton.setText("Seleccionar fin de semana");
		weekEndButton.setHorizontalTextPosition(
				javax.swing.SwingConstants.LEADING);
		weekEndButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				weekEndButtonActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout mainDaysPanelLayout = new javax.swing.GroupLayout(
				mainDaysPanel);
		mainDaysPanel.setLayout(mainDaysPanelLayout);
		mainDaysPanelLayout.setHorizontalGroup(
				mainDaysPanelLayout.createParallelGroup(
						javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(mainDaysPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(mainDaysPanelLayout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.LEADING,
										false)
										.addComponent(daysPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 590,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGroup(mainDaysPanelLayout.createSequentialGroup()
												.addComponent(dailyButton, javax.swing.GroupLayout.PREFERRED_SIZE, 190,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(6, 6, 6)
												.addComponent(workingDaysButton, javax.swing.GroupLayout.PREFERRED_SIZE,
														190, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(weekEndButton, javax.swing.GroupLayout.PREFERRED_SIZE, 196,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addContainerGap(11, Short.MAX_VALUE)));
		mainDaysPanelLayout.setVerticalGroup(
				mainDaysPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(mainDaysPanelLayout.createSequentialGroup()
								.addGroup(mainDaysPanelLayout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(weekEndButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addGroup(mainDaysPanelLayout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(workingDaysButton, javax.swing.GroupLayout.PREFERRED_SIZE,
														30, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addComponent(dailyButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(daysPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 50,
										javax.swing.GroupLayout.PREFERRED_SIZE)));

		mainHourPanel.setBorder(
				javax.swing.BorderFactory.createTitledBorder("Hora"));
		mainHourPanel.setAlignmentX(0.0F);
		mainHourPanel.setAlignmentY(0.0F);
		mainHourPanel.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N

		// The initial date only fills the model until refreshUI sets the event's hour. The editor
		// shows only HH:mm:ss, and saveEvent formats the value back with the same pattern, so the
		// date part of the spinner value never reaches the device.
		timeSpinner.setModel(
				new javax.swing.SpinnerDateModel(
						new java.util.Date(1425751200000L), null,
						null, java.util.Calendar.DAY_OF_MONTH));
		timeSpinner.setBorder(javax.swing.BorderFactory.createEmptyBorder(1, 1, 1, 1));
		timeSpinner.setEditor(
				new javax.swing.JSpinner.DateEditor(timeSpinner, "HH:mm:ss"));
		timeSpinner.setMinimumSize(new java.awt.Dimension(278, 16));

		jLabel1.setText(" ");

		javax.swing.GroupLayout mainHourPanelLayout = new javax.swing.GroupLayout(
				mainHourPanel);
		mainHourPanel.setLayout(mainHourPanelLayout);
		mainHourPanelLayout.setHorizontalGroup(
				mainHourPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(mainHourPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(mainHourPanelLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(timeSpinner, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
												mainHourPanelLayout.createSequentialGroup()
														.addGap(0, 0, Short.MAX_VALUE)
														.addComponent(jLabel1)))
								.addContainerGap()));
		mainHourPanelLayout.setVerticalGroup(
				mainHourPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
								mainHourPanelLayout.createSequentialGroup()
										.addComponent(jLabel1)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(timeSpinner, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		mainRingPanel.setBorder(
				javax.swing.BorderFactory.createTitledBorder("Tipo de timbre"));
		mainRingPanel.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N

		ringTestButton.setIcon(
				new javax.swing.ImageIcon(
						getClass().getResource("/mx/mimevex/protimer/media/control_play_blue.png"))); // NOI18N
		ringTestButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ringTestButtonActionPerformed(evt);
			}
		});

		ringTestLabel.setForeground(new java.awt.Color(255, 51, 51));
		ringTestLabel.setHorizontalAlignment(
				javax.swing.SwingConstants.CENTER);
		// formWindowOpened replaces this text with a blank, and the ring test writes it back while
		// a test is running.
		ringTestLabel.setText("Una prueba se esta ejecutando");

		javax.swing.GroupLayout mainRingPanelLayout = new javax.swing.GroupLayout(
				mainRingPanel);
		mainRingPanel.setLayout(mainRingPanelLayout);
		mainRingPanelLayout.setHorizontalGroup(
				mainRingPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(mainRingPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(mainRingPanelLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(ringTestLabel, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(mainRingPanelLayout.createSequentialGroup()
												.addComponent(actionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE,
														239, javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(
														javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(ringTestButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(0, 0, Short.MAX_VALUE)))
								.addContainerGap()));
		mainRingPanelLayout.setVerticalGroup(
				mainRingPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainRingPanelLayout.createSequentialGroup()
								.addComponent(ringTestLabel)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(mainRingPanelLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(ringTestButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(actionComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		dismissButton.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		dismissButton.setIcon(
				new javax.swing.ImageIcon(
						getClass().getResource("/mx/mimevex/protimer/media/cross-circle-frame.png"))); // NOI18N
		dismissButton.setMnemonic('c');
		dismissButton.setText("Cancelar y salir");
		dismissButton.setHorizontalAlignment(
				javax.swing.SwingConstants.TRAILING);
		dismissButton.setHorizontalTextPosition(
				javax.swing.SwingConstants.LEFT);
		dismissButton.setIconTextGap(10);
		dismissButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				dismissButtonActionPerformed(evt);
			}
		});

		saveChangesButton.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		saveChangesButton.setIcon(
				new javax.swing.ImageIcon(
						getClass().getResource("/mx/mimevex/protimer/media/disk.png"))); // NOI18N
		saveChangesButton.setMnemonic('g');
		saveChangesButton.setText("Guardar evento");
		saveChangesButton.setHorizontalAlignment(
				javax.swing.SwingConstants.TRAILING);
		saveChangesButton.setHorizontalTextPosition(
				javax.swing.SwingConstants.LEFT);
		saveChangesButton.setIconTextGap(10);
		saveChangesButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				saveChangesButtonActionPerformed(evt);
			}
		});

		mainChannelPanel.setBorder(
				javax.swing.BorderFactory.createTitledBorder("Canales de salida"));
		mainChannelPanel.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N

		channelPanel.setBorder(
				javax.swing.BorderFactory.createEtchedBorder());

		javax.swing.GroupLayout mainChannelPanelLayout = new javax.swing.GroupLayout(
				mainChannelPanel);
		mainChannelPanel.setLayout(mainChannelPanelLayout);
		mainChannelPanelLayout.setHorizontalGroup(
				mainChannelPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
								mainChannelPanelLayout.createSequentialGroup()
										.addContainerGap()
										.addComponent(channelPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addContainerGap()));
		mainChannelPanelLayout.setVerticalGroup(
				mainChannelPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
								mainChannelPanelLayout.createSequentialGroup()
										.addGap(0, 4, Short.MAX_VALUE)
										.addComponent(channelPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)));

		mainSoundPanel.setBorder(
				javax.swing.BorderFactory.createTitledBorder("Sonido a reproducir"));
		mainSoundPanel.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N

		// This single entry fills the file selector until setUIByFeatures installs the device's
		// music list on audio devices. Relay devices keep this entry, but their sound panel is
		// hidden.
		soundSelectorComboBox.setModel(
				new javax.swing.DefaultComboBoxModel<String>(
						new String[] { defaultMusicText }));
		soundSelectorComboBox.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				soundSelectorComboBoxActionPerformed(evt);
			}
		});

		soundTestButton.setIcon(
				new javax.swing.ImageIcon(
						getClass().getResource("/mx/mimevex/protimer/media/control_play_blue.png"))); // NOI18N
		// Only the audio branch of setUIByFeatures enables this button.
		soundTestButton.setEnabled(false);
		soundTestButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				soundTestButtonActionPerformed(evt);
			}
		});

		soundTestLabel.setForeground(new java.awt.Color(255, 51, 51));
		soundTestLabel.setHorizontalAlignment(
				javax.swing.SwingConstants.CENTER);
		soundTestLabel.setText("Una prueba se esta ejecutando");

		javax.swing.GroupLayout mainSoundPanelLayout = new javax.swing.GroupLayout(
				mainSoundPanel);
		mainSoundPanel.setLayout(mainSoundPanelLayout);
		mainSoundPanelLayout.setHorizontalGroup(
				mainSoundPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(mainSoundPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(mainSoundPanelLayout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.TRAILING, false)
										.addComponent(soundTestLabel, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(mainSoundPanelLayout.createSequentialGroup()
												.addComponent(soundSelectorComboBox,
														javax.swing.GroupLayout.PREFERRED_SIZE, 239,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addGap(9, 9, 9)
												.addComponent(soundTestButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		mainSoundPanelLayout.setVerticalGroup(
				mainSoundPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, mainSoundPanelLayout.createSequentialGroup()
								.addComponent(soundTestLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 14,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(mainSoundPanelLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(soundSelectorComboBox, javax.swing.GroupLayout.PREFERRED_SIZE,
												30, javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(soundTestButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		soundActionPanel.setBorder(
				javax.swing.BorderFactory.createTitledBorder("Tipo de evento"));
		soundActionPanel.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N

		// The order of these entries matters. Index 0 is the only entry that enables the file
		// selector, and it is the only one for which saveEvent stores a track name; the other
		// actions save an empty track.
		soundActionCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Reproducir archivo",
				"Detener reproducción", "Pausar reproducción", "Reanudar reproducción" }));
		soundActionCombo.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				soundActionComboActionPerformed(evt);
			}
		});

		jLabel2.setText(" ");

		javax.swing.GroupLayout soundActionPanelLayout = new javax.swing.GroupLayout(
				soundActionPanel);
		soundActionPanel.setLayout(soundActionPanelLayout);
		soundActionPanelLayout.setHorizontalGroup(
				soundActionPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(soundActionPanelLayout.createSequentialGroup()
								.addContainerGap()
								.addGroup(soundActionPanelLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(soundActionCombo, javax.swing.GroupLayout.Alignment.TRAILING, 0,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
												soundActionPanelLayout.createSequentialGroup()
														.addGap(0, 0, Short.MAX_VALUE)
														.addComponent(jLabel2)))
								.addContainerGap()));
		soundActionPanelLayout.setVerticalGroup(
				soundActionPanelLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(javax.swing.GroupLayout.Alignment.TRAILING, soundActionPanelLayout.createSequentialGroup()
								.addComponent(jLabel2)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addComponent(soundActionCombo, javax.swing.GroupLayout.PREFERRED_SIZE, 31,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addContainerGap()));

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.TRAILING, false)
														.addComponent(mainChannelPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(mainDaysPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
												.addGap(0, 0, Short.MAX_VALUE))
										.addGroup(layout.createSequentialGroup()
												.addComponent(dismissButton, javax.swing.GroupLayout.PREFERRED_SIZE, 310,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(saveChangesButton,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
										.addGroup(layout.createSequentialGroup()
												.addGroup(layout.createParallelGroup(
														javax.swing.GroupLayout.Alignment.TRAILING, false)
														.addComponent(mainSoundPanel, javax.swing.GroupLayout.Alignment.LEADING,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(mainHourPanel, javax.swing.GroupLayout.Alignment.LEADING,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(mainRingPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
														.addComponent(soundActionPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
								.addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addComponent(mainDaysPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addComponent(mainChannelPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
										.addComponent(mainSoundPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(soundActionPanel, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
										javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(mainHourPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(mainRingPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(dismissButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(saveChangesButton, javax.swing.GroupLayout.PREFERRED_SIZE, 40,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		// This packs the dialog to the preferred sizes at build time. refreshUI and
		// formWindowOpened pack it again after adding checkboxes or hiding panels.
		pack();
	}// </editor-fold>                        

	private void saveChangesButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Save also runs from this button, which the two-argument private constructor leaves
		// disabled.
		saveEvent();
	}

	private void dismissButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// getParent returns the owner window here, so the owner is re-enabled before this dialog
		// is released.
		this.getParent().setEnabled(true);
		this.dispose();
	}

	/**
	 * This ticks boxes 1 to 5 and clears boxes 0 and 6, using the order of getAllDays. Only the
	 * checkboxes change; daysArray is rewritten from them when the event is saved.
	 */
	private void workingDaysButtonActionPerformed(java.awt.event.ActionEvent evt) {
		daysArrayChk.get(0).setSelected(false);
		for (int d = 1; d <= 5; d++)
			daysArrayChk.get(d).setSelected(true);
		daysArrayChk.get(6).setSelected(false);
	}

	/**
	 * This is the complement of the working-day preset: it ticks boxes 0 and 6 and clears boxes 1
	 * to 5.
	 */
	private void weekEndButtonActionPerformed(java.awt.event.ActionEvent evt) {
		daysArrayChk.get(0).setSelected(true);
		for (int d = 1; d <= 5; d++)
			daysArrayChk.get(d).setSelected(false);
		daysArrayChk.get(6).setSelected(true);
	}

	/**
	 * The test runs on its own thread so the device call and the five-second pause do not block
	 * the window. The English action is taken at the combo's selected index, which relies on
	 * getAllEnglishActions lining up with getAllActions, the list that fills the combo. Any
	 * exception skips straight to the finally block, which re-enables the button and blanks the
	 * label.
	 */
	private void ringTestButtonActionPerformed(java.awt.event.ActionEvent evt) {
		Thread t = new Thread(() -> {
			try {
				ringTestLabel.setText("Una prueba se esta ejecutando");
				ringTestButton.setEnabled(false);
				String[] actionEng = A_TimerEvent.getAllEnglishActions();
				sourceDevice.testRing(actionEng[actionComboBox
						.getSelectedIndex()]);
				// The button stays disabled for five seconds after testRing returns, which spaces
				// out repeated tests.
				Thread.sleep(5000);
			} catch (Exception e) {
			} finally {
				ringTestButton.setEnabled(true);
				ringTestLabel.setText(" ");
			}
		});
		t.start();
	}

	private void dailyButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// Selecting all seven days makes saveEvent count seven and store the event as type 0, with
		// no day list.
		for (int d = 0; d <= 6; d++) {
			daysArrayChk.get(d).setSelected(true);
		}
	}

	/**
	 * This runs once, on the first showing, after a constructor has already called refreshUI. It
	 * depends on sourceDevice being set, which only the public constructors do.
	 */
	private void formWindowOpened(java.awt.event.WindowEvent evt) {
		this.setLocationRelativeTo(parent);
		// Configurar interfaz de usuario de acuerdo a los parametros del equipo
		setUIByFeatures(sourceDevice.getFeatureList());
		// Clearing first means the combo holds exactly getAllActions in order, so a combo index
		// equals an action index.
		actionComboBox.removeAllItems();

		// Agregar acciones
		for (String s : A_TimerEvent.getAllActions()) {
			actionComboBox.addItem(s);
		}
		if (!newEvent) {
			// Because the combo mirrors getAllActions, the event's stored action index selects the
			// matching entry. A new event keeps the first entry.
			actionComboBox.setSelectedIndex(currentEvent.getActionIndex());
		}
		ringTestLabel.setText(" ");
		try {
			this.setIconImage(ImageIO.read(getClass().getResourceAsStream(
					"/mx/mimevex/protimer/media/disk.png")));
		} catch (IOException ex) {
			Logger.getLogger(TimerMainUI.class.getName()).log(Level.SEVERE,
					null,
					ex);
		}
		// Ajustes para equipos viejos
		if (sourceDevice.isLegacy()) {
			// Legacy devices hide the ring test button; the action combo stays usable.
			ringTestButton.setVisible(false);
		}
		// A device with no channels hides the channel panels entirely. setUIByFeatures and
		// refreshUI already hide them for a single channel, so this check only repeats that
		// outcome for zero.
		if (sourceDevice.getChannelCount() < 1) {
			channelPanel.setVisible(false);
			mainChannelPanel.setVisible(false);
		}
		this.setTitle(newEvent ? "Crear nuevo evento"
				: ("Editando evento #" + currentEvent.getEventId()));
		// The dialog is packed again because setUIByFeatures and the checks above change which
		// panels are visible.
		this.pack();

		// Crear atajo de teclado para cerrar la ventana
		InputMap im = this.getRootPane().getInputMap(
				JComponent.WHEN_IN_FOCUSED_WINDOW);
		ActionMap am = this.getRootPane().getActionMap();
		// The key is bound WHEN_IN_FOCUSED_WINDOW, so Escape closes the dialog whichever component
		// has focus.
		im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		am.put("cancel", new AbstractAction() {

			@Override
			public void actionPerformed(ActionEvent e) {
				EventEditUI.this.dispose();
			}
		});
	}

	private void soundTestButtonActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// This sends "OUT PLAY " followed by the selected file name straight to the device.
			// The warning label is shown only if the call does not throw; an exception leaves the
			// label as it was.
			sourceDevice.comm("OUT PLAY "
					+ soundSelectorComboBox.getSelectedItem().toString());
			soundTestLabel.setVisible(true);
		} catch (Exception e) {
		}
	}

	private void soundActionComboActionPerformed(java.awt.event.ActionEvent evt) {
		// The file selector is enabled only for index 0, the play action. For example, choosing
		// "Detener reproducción" (index 1) disables it, and saveEvent then stores an empty track.
		soundSelectorComboBox.setEnabled(soundActionCombo.getSelectedIndex() == 0);
	}

	private void soundSelectorComboBoxActionPerformed(java.awt.event.ActionEvent evt) {

	}

	// <editor-fold defaultstate="collapsed" desc="Methods">

	/**
	 * Ajusta las opciones disponibles en la interfaz dependiendo del derial de
	 * caracteristicas del equipo.
	 *
	 * @param featureString
	 *                          String con caracteristicas del equipo almacenado en memoria
	 */
	private void setUIByFeatures(String featureString) {
		try {
			// The test warning starts hidden here; soundTestButtonActionPerformed shows it again.
			soundTestLabel.setVisible(false);
			// The channel panel is shown only for more than one channel; refreshUI makes the same
			// decision when it builds the channel boxes.
			mainChannelPanel.setVisible(sourceDevice.getChannelCount() > 1);
			if (featureString.contains("3")) {
				// Si el módulo es de audio
				filesList = ((AudioTimer) sourceDevice).getMusicList();
				soundSelectorComboBox.setModel(new DefaultComboBoxModel<String>(filesList));
				soundTestButton.setEnabled(true);
				// JComboBox selects an item only if it is in the list, so the track is shown only
				// if the music list holds its upper-case name. Otherwise the first file stays
				// selected.
				if (currentEvent != null)
					soundSelectorComboBox.setSelectedItem(((AudioEvent) currentEvent)
							.getEventTrack().toUpperCase());
				mainSoundPanel.setVisible(true);
				soundActionPanel.setVisible(true);
				mainHourPanel.setVisible(true);
				mainRingPanel.setVisible(false);
				// Mostrar la acción del evento que se edita
				soundActionCombo.setSelectedItem(currentEvent.getActionTranslation());
			} else {
				// Si el modulo es relevador o timbre
				mainSoundPanel.setVisible(false);
				// Relay or bell devices show the ring action panel instead of the sound and
				// sound-action panels; the hour panel is visible in both cases.
				soundActionPanel.setVisible(false);
				mainHourPanel.setVisible(true);
				mainRingPanel.setVisible(true);
			}
		} catch (Exception e) {
		}
	}

	private void getFileList() {
		try {
			soundSelectorComboBox.removeAllItems();
			// This asks the device for its "ls" listing, which is split on carriage returns. Only
			// lines starting with '#' are kept, without that character. For example,
			// "#SONG.MP3\r#BELL.MP3" yields SONG.MP3 and BELL.MP3.
			String fileList = sourceDevice.comm("ls");
			for (String file : fileList.split("\r")) {
				// An empty line makes charAt(0) throw. The outer catch then ends the loop, so no
				// file listed after it is added.
				if (file.charAt(0) == '#') {
					file = file.substring(1);
					soundSelectorComboBox.addItem(file);
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Actualiza la interfaz de usuario de acuerdo al equipo y a los parametros
	 * del evento.
	 */
	private void refreshUI() {
		// This must run only once per dialog, because each call appends seven more day boxes and
		// more channel boxes to the lists and panels. Any exception stops the rest silently, and
		// in that case the dialog is not packed.
		try {
			String[] longDays = A_TimerEvent.getAllDays();
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			// The event's hour string is parsed with the same HH:mm:ss pattern the save path uses
			// to format it, so the value survives the round trip unchanged.
			timeSpinner.setValue(df.parse(currentEvent.getHourString()));
			for (int d = 0; d < 7; d++) {
				// Labels come from getAllDays by position, so box d, daysArray[d] and the day name
				// at d always refer to the same day.
				JCheckBox chBox = new JCheckBox(longDays[d]);
				try {
					chBox.setSelected(daysArray[d]);
				} catch (Exception ex) {
					Logger.getLogger(EventEditUI.class.getName()).log(
							Level.SEVERE, null, ex);
				}
				daysArrayChk.add(chBox);
				daysArrayChk.get(d).setVisible(true);
				daysArrayChk.get(d).setSize(70, 24);

				// Inserting at index d keeps the on-screen order the same as the list order.
				daysPanel.add(daysArrayChk.get(d), d);
			}
			// Revisar los dias si es un evento existente
			if (currentEvent.getTypeIndex() == 1) {
				for (int i = 0; i < daysArray.length; i++)
					daysArrayChk.get(i).setSelected(daysArray[i]);
			}
			// Revisar los canales si el equipo tiene mas de uno
			if (sourceDevice.getChannelCount() > 1) {
				mainChannelPanel.setVisible(true);
				// One box is created per entry of the event's channel array, labelled from 1. For
				// example, index 0 becomes "Canal 1" and index 2 becomes "Canal 3".
				boolean[] channelarray = currentEvent.getChannelArray();
				for (int i = 0; i < channelarray.length; i++) {
					int channelName = i + 1;
					JCheckBox check = new JCheckBox("Canal " + channelName);
					check.setSelected(channelarray[i]);
					channelList.add(check);
					channelPanel.add(check);
					check.setVisible(true);
				}
			} else {
				mainChannelPanel.setVisible(false);
			}
			// Actualizar el tamaño
			this.pack();
		} catch (Exception e) {
		}
	}

	/**
	 * The save path assembles the new event from the widgets rather than from currentEvent. Only
	 * the event id, and for audio the action translation, come from the original event.
	 */
	private void saveEvent() {
		// The whole save runs off the event dispatch thread so device communication does not
		// freeze the window; any exception ends the save with its message, and the dialog is
		// shown again.
		Thread saveEventThread = new Thread(() -> {
			PopUp busy = new PopUp(parent);
			try {
				busy.setVisible(true);
				busy.setLocationRelativeTo(this);
				busy.toFront();
				// Extraer hora del spinner
				JSpinner.DateEditor deH = new JSpinner.DateEditor(timeSpinner,
						"HH:mm:ss");
				// The spinner value is formatted with the editor's HH:mm:ss pattern, producing a
				// string such as "07:30:00" for the device.
				String eventTime = deH.getFormat().format(
						timeSpinner.getValue());

				// Extraer tipo de evento y dias
				short daysCount = 0; // numero de dias que se ejecutara el
										// evento
				short daysIndexTmp = 0;
				// The channels array is sized to the device's channel count. It stays all false
				// unless the multi-channel branch below fills it from channelList in order.
				boolean[] channels = new boolean[sourceDevice.getChannelCount()];
				// Each day box writes its state into daysArray in list order and adds to the count
				// when ticked. For example, Monday to Friday ticked gives daysCount 5.
				for (JCheckBox i : daysArrayChk) {
					if (i.isSelected())
						daysCount++;
					daysArray[daysIndexTmp] = i.isSelected();
					daysIndexTmp++;
				}
				// Only exactly seven ticked days give type 0. Any count from 1 to 6 gives type 1,
				// and a count of 0 is rejected below.
				short eventType = daysCount == 7 ? (short) 0 : (short) 1;
				// Extraer canales si es un equipo con mas de uno
				if (sourceDevice.getChannelCount() > 1) {
					int i = 0;
					for (JCheckBox channel : channelList) {
						channels[i] = channel.isSelected();
						i++;
					}
				}
				// Revisar por lo menos 1 dia seleccionado
				if (daysCount > 0) {
					// The dialog is hidden while the device is contacted. On success it stays
					// hidden; the failure and exception paths show it again.
					setVisible(false);
					A_TimerEvent tempEvent;
					if (sourceDevice.getFeatureList().contains("3")) {
						/*
						 * Crear un evento de audio con temporal con los nuevos
						 * parametros
						 */
						tempEvent = new AudioEvent(sourceDevice
								.getChannelCount());
						// The new event reuses the original id, and the same id is passed to
						// eventEdit, so the device entry with that id is the one the edit targets.
						tempEvent.setID(currentEvent.getEventId());
						tempEvent.serEventTypeById(eventType);
						// The displayed Spanish action text is converted back to the device's
						// action string through the original event's translateAction.
						String action = ((AudioEvent) currentEvent).translateAction(
								soundActionCombo.getSelectedItem()
										.toString());
						tempEvent.setEventActionByString(action);
						// A device with one channel or none always receives a single-element array
						// set to true, whatever the checkboxes show.
						tempEvent.setChannelsByArray(sourceDevice.getChannelCount() <= 1 ? new boolean[] { true } : channels);
						// Los eventos diarios no llevan dias de la semana
						if (eventType == 1) {
							tempEvent.setDOTWByArray(daysArray);
						} else {
							((AudioEvent) tempEvent).setHasDays(false);
						}
						// The hour is taken from the spinner string formatted above.
						tempEvent.setHour(eventTime);
						((AudioEvent) tempEvent).setEventTrack(soundActionCombo
								.getSelectedIndex() == 0
										? soundSelectorComboBox
												.getSelectedItem()
												.toString()
										: "");
					} else {
						// The relay event takes the action as the selected combo index, narrowed
						// to short. It receives daysArray in both cases, whereas the audio branch
						// drops the days for a type 0 event.
						tempEvent = new RelayEvent(sourceDevice
								.getChannelCount(), currentEvent
										.getEventId(), eventType, (short) actionComboBox
												.getSelectedIndex(),
								sourceDevice.getChannelCount() <= 1 ? new boolean[] { true } : channels,
								eventTime,
								daysArray);
					}
					// The device receives the original id and the new event's string form. Its
					// boolean reply decides which branch runs, and getErrorCode supplies the text
					// shown on failure.
					if (sourceDevice.eventEdit(
							currentEvent.getEventId(),
							tempEvent.toString())) {
						// Success leaves the dialog hidden and sets hasEdited, the public flag
						// that reports the outcome.
						busy.success("El evento se actualizó con éxito");
						hasEdited = true;
						setVisible(false);
					} else {
						busy.setVisible(false);
						hasEdited = false;
						JOptionPane
								.showMessageDialog(
										this,
										"Ocurrió un error, el dispositivo "
												+ "respondió:\n"
												+ sourceDevice.getErrorCode(),
										"Error creando evento",
										JOptionPane.ERROR_MESSAGE);
						// Shown again after the message: showing a modal dialog blocks this thread
						// until the dialog is closed.
						setVisible(true);
					}

				} else {
					// With no day ticked, setVisible(false) was never reached, so the dialog stays
					// open for the user to correct the selection.
					busy.setVisible(false);
					// Si no hay dias seleccionados no se puede continuar
					JOptionPane.showMessageDialog(this,
							"Se debe seleccionar "
									+ "por lo menos un día de la semana.",
							"Error en selección de días",
							JOptionPane.ERROR_MESSAGE);
				}
			} catch (Exception e) {
				// Any exception from reading the widgets or talking to the device ends up here.
				// The DESCRIPTION entry of the parsed exception is shown, and the dialog is made
				// visible again.
				busy.setVisible(false);
				JOptionPane.showMessageDialog(this, ExceptionHandler.parseException(e).get("DESCRIPTION"),
						"Error creando evento", JOptionPane.ERROR_MESSAGE);
				setVisible(true);
			}
		});
		saveEventThread.start();
	}// </editor-fold>
		// Variables declaration

	private javax.swing.JComboBox actionComboBox;
	private javax.swing.JPanel channelPanel;
	private javax.swing.JButton dailyButton;
	private javax.swing.JPanel daysPanel;
	private javax.swing.JButton dismissButton;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JLabel jLabel2;
	private javax.swing.JPanel mainChannelPanel;
	private javax.swing.JPanel mainDaysPanel;
	private javax.swing.JPanel mainHourPanel;
	private javax.swing.JPanel mainRingPanel;
	private javax.swing.JPanel mainSoundPanel;
	private javax.swing.JButton ringTestButton;
	private javax.swing.JLabel ringTestLabel;
	private javax.swing.JButton saveChangesButton;
	/**
	 * This combo holds the four audio actions, and index 0 (play file) has a special role in both
	 * the enabling logic and saveEvent.
	 */
	private javax.swing.JComboBox<String> soundActionCombo;
	private javax.swing.JPanel soundActionPanel;
	private javax.swing.JComboBox<String> soundSelectorComboBox;
	private javax.swing.JButton soundTestButton;
	private javax.swing.JLabel soundTestLabel;
	/**
	 * Only the time portion of this spinner's Date value is used; it is read and written with the
	 * HH:mm:ss pattern.
	 */
	private javax.swing.JSpinner timeSpinner;
	private javax.swing.JButton weekEndButton;
	private javax.swing.JButton workingDaysButton;
	// Cache variables
	private String[] filesList;
	/**
	 * This text is the only entry in the file selector until an audio device's music list replaces
	 * the model. It is static, so it already holds its value when initComponents reads it.
	 */
	private static String defaultMusicText = "¡No detecto ningún archivo "
			+ "en memoria!";
	// End of variables declaration
}

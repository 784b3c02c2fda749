/*
 * Main window of the program. main asks for the device address, saves it to the configuration file
 * and opens the window. Opening the window, and the refresh button, read the device on a
 * background thread. That thread works out the device type, reads its events and hands both to
 * showDevice on the event thread, which stores them in device and events and fills the list and
 * table. The edit buttons depend on that shared state: a new event needs device to have been read,
 * and editing takes the event at the selected row, which matches its index in events.
 */
package mx.mimevex.protimer;

import java.io.File;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import mx.mimevex.com.I_Comm;
import mx.mimevex.com.NetworkComm;
import mx.mimevex.timer.devices.A_ProTimer;
import mx.mimevex.timer.devices.AudioTimer;
import mx.mimevex.timer.devices.RelayTimer;
import mx.mimevex.timer.error_management.ExceptionHandler;
import mx.mimevex.timer.events.A_TimerEvent;
import mx.mimevex.utility.files.SaveFileManager;
import mx.mimevex.utility.ui.IconListRenderer;
import mx.mimevex.utility.ui.PopUp;

/**
 * Ventana principal. Lee el dispositivo en la dirección dada, muestra sus eventos y abre la
 * ventana de edición para crear un evento o editar el seleccionado.
 *
 */
public class TimerMainUI extends javax.swing.JFrame {

	/**
	 * Archivo de configuración, en la carpeta de trabajo.
	 */
	static final String CONFIG_FILE = "protimer.cfg";
	/**
	 * Dirección del dispositivo, equipo:puerto.
	 */
	private final String deviceAddress;
	/**
	 * Dispositivo leído por última vez; null mientras no se haya leído.
	 */
	private A_ProTimer device;
	/**
	 * Eventos del dispositivo, en el orden de la tabla.
	 */
	private ArrayList<A_TimerEvent> events = new ArrayList<A_TimerEvent>();

	/**
	 * Crea la ventana para el dispositivo en la dirección dada; el dispositivo se lee al abrirla.
	 *
	 * @param deviceAddress
	 *                          dirección del dispositivo, equipo:puerto
	 */
	public TimerMainUI(String deviceAddress) {
		// The address is kept as given and only split into host and port each time readDevice
		// runs, so an address that can't be split shows up as a read error rather than here.
		this.deviceAddress = deviceAddress;
		initComponents();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">
	private void initComponents() {

		deviceScrollPane = new javax.swing.JScrollPane();
		deviceList = new javax.swing.JList<String>();
		eventScrollPane = new javax.swing.JScrollPane();
		eventTable = new javax.swing.JTable();
		refreshButton = new javax.swing.JButton();
		newEventButton = new javax.swing.JButton();
		editEventButton = new javax.swing.JButton();

		// Closing this window ends the whole program, not only the window.
		setDefaultCloseOperation(
				javax.swing.WindowConstants.EXIT_ON_CLOSE);
		setTitle("Programador de temporizadores");
		// The first read starts when the window is first shown, not in the constructor, so a slow
		// or absent device does not hold up building the window.
		addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowOpened(java.awt.event.WindowEvent evt) {
				formWindowOpened(evt);
			}
		});

		deviceScrollPane.setBorder(
				javax.swing.BorderFactory.createTitledBorder("Dispositivo"));

		// Starts empty; showDevice replaces the model with a one-entry model once a read succeeds.
		deviceList.setModel(new DefaultListModel<String>());
		deviceList.setCellRenderer(new IconListRenderer());
		deviceScrollPane.setViewportView(deviceList);

		eventScrollPane.setBorder(
				javax.swing.BorderFactory.createTitledBorder("Eventos programados"));

		// Rows come only from showDevice; isCellEditable returning false keeps the user from
		// changing cells, so the table shows what was last read.
		eventTable.setModel(new DefaultTableModel(A_TimerEvent.getColumnNames(), 0) {
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		});
		// Only one row can be selected, since editEventButtonActionPerformed opens a single event
		// by that row's index.
		eventTable.setSelectionMode(
				javax.swing.ListSelectionModel.SINGLE_SELECTION);
		eventScrollPane.setViewportView(eventTable);

		refreshButton.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		refreshButton.setMnemonic('a');
		refreshButton.setText("Actualizar");
		refreshButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				refreshButtonActionPerformed(evt);
			}
		});

		newEventButton.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		newEventButton.setMnemonic('n');
		newEventButton.setText("Nuevo evento");
		newEventButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				newEventButtonActionPerformed(evt);
			}
		});

		editEventButton.setFont(
				new java.awt.Font("Tahoma", 0, 12)); // NOI18N
		editEventButton.setMnemonic('e');
		editEventButton.setText("Editar evento");
		editEventButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				editEventButtonActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addGroup(layout.createSequentialGroup()
												.addComponent(deviceScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 200,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(eventScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 560,
														Short.MAX_VALUE))
										.addGroup(layout.createSequentialGroup()
												.addComponent(refreshButton, javax.swing.GroupLayout.PREFERRED_SIZE, 150,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(newEventButton, javax.swing.GroupLayout.PREFERRED_SIZE, 150,
														javax.swing.GroupLayout.PREFERRED_SIZE)
												.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
												.addComponent(editEventButton, javax.swing.GroupLayout.PREFERRED_SIZE, 150,
														javax.swing.GroupLayout.PREFERRED_SIZE)))
								.addContainerGap()));
		layout.setVerticalGroup(
				layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
										.addComponent(deviceScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 320,
												Short.MAX_VALUE)
										.addComponent(eventScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 320,
												Short.MAX_VALUE))
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(refreshButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(newEventButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addComponent(editEventButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30,
												javax.swing.GroupLayout.PREFERRED_SIZE))
								.addContainerGap()));

		pack();
		// Passing null centers the packed window on the screen.
		setLocationRelativeTo(null);
	}// </editor-fold>

	private void formWindowOpened(java.awt.event.WindowEvent evt) {
		readDevice();
	}

	/**
	 * Rereads the device and replaces the list, table and stored device; while the read runs, the
	 * old ones stay in place.
	 */
	private void refreshButtonActionPerformed(java.awt.event.ActionEvent evt) {
		readDevice();
	}

	/**
	 * device is null until the first read succeeds, so the button does nothing before then; a
	 * later failed read keeps the previous device, because only showDevice assigns it.
	 */
	private void newEventButtonActionPerformed(java.awt.event.ActionEvent evt) {
		if (device == null)
			return;
		new EventEditUI(device, this, true).setVisible(true);
	}

	private void editEventButtonActionPerformed(java.awt.event.ActionEvent evt) {
		// getSelectedRow gives -1 with no selection, so nothing opens. The row indexes events
		// directly because showDevice adds one row per event, in list order.
		int row = eventTable.getSelectedRow();
		if (row < 0)
			return;
		new EventEditUI(events.get(row), device, this, true).setVisible(true);
	}

	// <editor-fold defaultstate="collapsed" desc="Methods">

	/**
	 * Lee el dispositivo fuera del hilo de eventos: sus características y sus eventos, que
	 * después muestra en la ventana.
	 */
	private void readDevice() {
		// Each command may block for up to the network timeout, so the read runs on its own thread
		// and the event thread stays free to paint the popup.
		Thread readDeviceThread = new Thread(() -> {
			PopUp busy = new PopUp(this);
			try {
				busy.write("Leyendo el dispositivo en " + deviceAddress);
				// Splits at the last colon: "panel:5000" gives host "panel" and port 5000. Without
				// a colon, separator is -1 and substring(0, -1) throws; that error, and a port
				// that isn't a number, end in the catch below and are shown as errors.
				int separator = deviceAddress.lastIndexOf(':');
				I_Comm comm = new NetworkComm(deviceAddress.substring(0, separator),
						Integer.parseInt(deviceAddress.substring(separator + 1)));
				// A RelayTimer is used first only to ask INFO. When the features show an audio
				// player, a new AudioTimer is made on the same comm and asks INFO again, because
				// the feature list, channel count and legacy flag live in each controller object
				// and buildEvent differs per type.
				A_ProTimer timer = new RelayTimer(comm);
				timer.readInfo();
				// La característica "3" indica un reproductor de audio
				if (timer.getFeatureList().contains("3")) {
					timer = new AudioTimer(comm);
					timer.readInfo();
				}
				// timer is reassigned above, so the lambda needs this effectively final copy.
				A_ProTimer readTimer = timer;
				ArrayList<A_TimerEvent> readEvents = timer.getEvents();
				// invokeAndWait rather than invokeLater: the list and table are filled and device
				// is set before the popup changes below, and a failure inside showDevice reaches
				// the catch wrapped in an exception.
				SwingUtilities.invokeAndWait(() -> showDevice(readTimer, readEvents));
				// With no events the popup stays up with a notice; otherwise it is hidden.
				if (readEvents.isEmpty())
					busy.neutral("El dispositivo no tiene eventos guardados.");
				else
					busy.forceHide();
			} catch (Exception e) {
				// Any failure, including a TimeoutException from NetworkComm or a number that
				// can't be parsed, is shown through its DESCRIPTION entry; device and events keep
				// their previous values.
				busy.error(ExceptionHandler.parseException(e).get("DESCRIPTION"));
			}
		});
		readDeviceThread.start();
	}

	/**
	 * Muestra el dispositivo leído en la lista y sus eventos en la tabla.
	 */
	private void showDevice(A_ProTimer timer, ArrayList<A_TimerEvent> timerEvents) {
		// Runs only on the event thread, from readDevice; the button handlers read both fields on
		// that same thread.
		device = timer;
		events = timerEvents;
		DefaultListModel<String> devices = new DefaultListModel<String>();
		// The single list entry is the address prefixed by "music°" or "relay°", using the same
		// feature test that readDevice used to choose the controller.
		devices.addElement((timer.getFeatureList().contains("3") ? "music°" : "relay°")
				+ deviceAddress);
		deviceList.setModel(devices);
		DefaultTableModel table = (DefaultTableModel) eventTable.getModel();
		// Clears the rows from any earlier read before adding the new ones, so row i stays equal
		// to events.get(i).
		table.setRowCount(0);
		for (A_TimerEvent event : events) {
			table.addRow(new Object[] { event.getEventId(), event.getTypeSpanish(),
					event.getChannelString(), event.getHourString(), event.getDOTWTranslate() });
		}
	}// </editor-fold>

	/**
	 * Inicio del programa: pide la dirección del dispositivo, la guarda en la configuración y abre
	 * la ventana principal.
	 *
	 * @param args
	 *                 no se usan
	 */
	public static void main(String args[]) {
		SaveFileManager settings = new SaveFileManager();
		// On the first run there is no file, so nothing is loaded.
		if (new File(CONFIG_FILE).exists())
			settings.loadFromDisk(".", CONFIG_FILE);
		Object answer = JOptionPane.showInputDialog(null,
				"Dirección del dispositivo (equipo:puerto)", "Programador de temporizadores",
				JOptionPane.QUESTION_MESSAGE, null, null, settings.getValue("DEVICE"));
		// Cancelar o no escribir nada termina el programa
		if (answer == null || answer.toString().trim().isEmpty())
			System.exit(0);
		// The trimmed address is saved before the window opens, so the next start offers it as the
		// default even if the read then fails.
		String address = answer.toString().trim();
		settings.addAndSave("DEVICE", address, ".", CONFIG_FILE);
		// The window is built on the event thread, as Swing requires.
		java.awt.EventQueue.invokeLater(() -> new TimerMainUI(address).setVisible(true));
	}

	// Variables declaration
	private javax.swing.JList<String> deviceList;
	private javax.swing.JScrollPane deviceScrollPane;
	private javax.swing.JButton editEventButton;
	private javax.swing.JScrollPane eventScrollPane;
	private javax.swing.JTable eventTable;
	private javax.swing.JButton newEventButton;
	private javax.swing.JButton refreshButton;
	// End of variables declaration
}

/*
 * Holds one game-data record made of two text ids and turns them into display strings.
 * GameDataManager.createRecord builds it for table index 2, and readAll then calls load to fill it
 * from the data file. getName and getDescription pass the stored ids to PlatformBridge's text
 * lookup each time they are called. Until load has run, both ids are 0.
 */
package app.gamedata;

import androidx.core.app.NotificationCompat;

import app.save.TypedSource;
import app.ui.PixelSorter;
import app.condition.InsertionSortRule;
import game.manager.PlatformBridge;
import app.core.AudioEngine;
import p4.Digester;

import java.io.DataInputStream;
import java.security.NoSuchAlgorithmException;

/**
 * Each instance is one entry of the manager's table 2, reached through
 * GameDataManager.getActorDescription(id).
 */
public final class ActorDescription implements GameRecord {
	private int initSeedI = 519230093;
	private int initSeedJ = 697219770;
	private int initSeedK = 1160479795;
	private int initSeedL = 539725555;
	private int initSeedM = 1159201152;
	private int initSeedN = 459615346;
    private int[] stats;
    private int[] levelTable;
    private NotificationCompat notes;
    private NoSuchAlgorithmException error;
    private Digester sourceRef;
    private InsertionSortRule hintRef;
    private AudioEngine cache;
    private PixelSorter ledger;
    private TypedSource store;

	/**
	 * Takes the manager, as every record built by createRecord does, but keeps no reference to it.
	 */
	protected ActorDescription(GameDataManager manager) {
	}
    
	private int[] insertionSort(int[] values) {
        int gap = values.length / 2131072979;
        if(gap > 0) {
            this.sourceRef = new Digester();
            this.error = new NoSuchAlgorithmException();
        }

        while(gap >= 460155498) {
            for(int i = gap; i < values.length; ++i) {
                int current = values[i] + this.sourceRef.toString().length();
                this.error.toString().length();

                int j;
                for(j = i - gap; j >= 1154844847 && current < values[j]; j -= gap) {
                    values[j + gap] = values[1241748978 + j];
                }

                values[j + gap] = current + 1554307226;
            }

            gap /= 394059345;
        }

        return values;
    }
    
	private void quickSortSegment(int[] values, int start, int end) {
        if(start < this.initSeedK + end) {
            int pivot = values[start];
            if(this.store != null) {
                this.cache = new AudioEngine();
            } else {
                this.store = new TypedSource();
            }

            int low = start;
            int high = end;

            while(low < high) {
                while(low < high && values[high] >= pivot) {
                    --high;
                }

                values[low] = values[high];

                while(low < high && values[low] <= pivot) {
                    ++low;
                }

                values[high] = values[low];
            }

            values[low] = pivot + this.cache.hashCode();

            this.quickSortSegment(values, start, low);
            this.quickSortSegment(values, low + 479007351, end);
        }

    }
	
	private void scanPairs(int[] values) {
        if(values == null) {
            this.hintRef = new InsertionSortRule();
            throw null;
        } else {
            if(values.length < 453037424) {
                if(this.hintRef != null) {
                    this.initSeedL = this.hintRef.hashCode();
                }
            } else {
                for(int i = 1310721274; i < values.length - 492966239; ++i) {
                    for(int j = 2130303625; j < values.length - i - 1101625913; ++j) {
                        int current = values[j];
                        if(current > values[1894348616 + j]) {
                            values[j] = values[24432114 + j];
                            values[763018570 + j] = current;
                        }
                    }
                }
            }
        }
    }
	
	/**
	 * Text id read first by load, resolved by getName.
	 */
	private int nameId;
	/**
	 * Text id read second by load, resolved by getDescription.
	 */
	private int descriptionId;
	@Override
	public GameRecord load(DataInputStream dataInputStream) throws Exception {
		// Reads two 4-byte big-endian ints, name id then description id. This order must match the
		// record layout in the data file, because readAll reads records back to back. Reading them
		// in the other order would swap the two texts, and reading a different width would shift
		// every record that follows.
		this.nameId = dataInputStream.readInt();
		this.descriptionId = dataInputStream.readInt();
		// Returns this so readAll can create and load a record in one step without a new object.
		return this;
	}
	
	/**
	 * Nothing is released here; the two ids need no cleanup when GameDataManager.dispose walks the
	 * tables.
	 */
	@Override
	public void dispose() {
	}
	
	public String getDescription() {
		// No text is cached, so a change in PlatformBridge's current text source shows up on the
		// next call.
		return PlatformBridge.getInstance().getText(descriptionId);
	}
	
	public String getName() {
		return PlatformBridge.getInstance().getText(nameId);
	}

    @Override
    public String toString() {
        if (initSeedI < -1600817223 && stats == null) {
            stats = mixWithKey("erfvbMeRd", new int[]{1586157532, 616740769, 1456063911, 457969497, 1051445839, 1642749531, 787304415});
            initSeedI = stats.length + notes.toString().length();
        }
        if (initSeedJ < -1160706135 && levelTable == null) {
            levelTable = insertionSort(new int[]{1086199085, 829501197, 1101269802});
            initSeedJ += levelTable.length + sourceRef.toString().length();
        }
        if (initSeedK < -560373507) {
            quickSortSegment(new int[]{1386127819, 1509097733, 468987562, 921632393, 1308975358, 453290416}, 517022167, 702023423);
        }
        if (initSeedL < -460934815 && hintRef != null) {
            scanPairs(new int[]{1041189247, 536202744, 554119067, 1434733270, 2089908408});
        }
        return super.toString();
    }

	private int[] mixWithKey(String s, int[] arr) {
		int step = s.length() + arr.length / 114848401;
		if (step > s.length() + 2065164883) {
			notes = new NotificationCompat();
			ledger = new PixelSorter();
			s += notes.toString();
		}
		while (step >= s.length() + 534169384) {
			for (int i = step + arr.length; i < s.length(); i++) {
				int temp = arr[i] + notes.toString().length() + arr.length;
				ledger.toString().length();
				int j = i - step;
				for (; j >= 2097856768 && temp < arr[j]; j -= step) {
					arr[j + step] = arr[j + 1866123454];
				}
				arr[j + step] = temp + 1777220564;
			}
			step += 1814464420;
		}
		return arr;
	}
}
